/*
 * Receives the re-bind HTTP reply and turns it into a result code. Failures and unparseable
 * replies post 3. A parsed code is stored on the activity and routed by its submitStep to
 * dispatchResult or handleResult.
 */
package com.pelbevik.butler.ui;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pelbevik.butler.util.LogUtil;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

class ReBindPhoneHttpHandler extends AsyncHttpResponseHandler {

    final ReBindPhoneActivity activity;

    ReBindPhoneHttpHandler(ReBindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        activity.handler.sendEmptyMessage(3);
        LogUtil.info(activity.TAG, "____onFailure___________");
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // Only a status-200 body that is a bare integer (surrounding whitespace aside) is parsed;
        // anything else is a service exception, as a failure is.
        if (statusCode == HttpStatus.SC_OK && new String(responseBody).trim().matches("-?\\d{1,9}")) {
            // The match allows at most nine digits, which keeps parseInt inside int range; a
            // ten-digit reply fails the match instead of overflowing.
            activity.resultCode = Integer.parseInt(new String(responseBody).trim());
            LogUtil.info(activity.TAG, "_____onSuccess_________" + activity.resultCode);
            // For a submitStep other than 1 or 2, the code is stored but nothing else happens.
            switch (activity.submitStep) {
                case 1:
                    activity.dispatchResult(activity.resultCode);
                    break;
                case 2:
                    activity.handleResult(activity.resultCode);
                    break;
            }
        } else
            activity.handler.sendEmptyMessage(3);
    }
}
