/*
 * Handles the order update reply by posting the server's integer straight to the activity's
 * handler as a message code. Failures and non-integer replies post 6, and failures are reported to
 * analytics.
 */
package com.pelbevik.butler.ui;

import com.loopj.android.http.TextHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.pelbevik.butler.util.LogUtil;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

class SelfWaitingOrderTextHandler extends TextHttpResponseHandler {

    final SelfWaitingOrderActivity activity;

    SelfWaitingOrderTextHandler(SelfWaitingOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String errorResponse, Throwable throwable) {
        activity.handler.sendEmptyMessage(6);
        MobclickAgent.reportError(activity.appContext, throwable);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        // A reply that is not an integer (surrounding whitespace aside) posts 6, the update failure.
        if (statusCode == HttpStatus.SC_OK && responseString.trim().matches("-?\\d{1,9}")) {
            LogUtil.info(SelfWaitingOrderActivity.TAG, "____onSuccess___________" + responseString.toString());
            int result = Integer.parseInt(responseString.trim());
            // The code is posted unchanged: 100 makes SelfWaitingOrderHandler finish with a
            // result, and 1 shows the order-handled message. A code with no case there does
            // nothing.
            activity.handler.sendEmptyMessage(result);
        } else
            activity.handler.sendEmptyMessage(6);
    }
}
