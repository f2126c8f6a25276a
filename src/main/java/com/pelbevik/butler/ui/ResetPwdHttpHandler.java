/*
 * Handles the password-update reply. A 200 reply holding an integer is passed to handleResultCode,
 * while failures and any other reply post 6 for a service error. Failures are also reported to
 * analytics.
 */
package com.pelbevik.butler.ui;

import com.loopj.android.http.TextHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.pelbevik.butler.util.LogUtil;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

class ResetPwdHttpHandler extends TextHttpResponseHandler {

    final ResetPwdActivity activity;

    ResetPwdHttpHandler(ResetPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        activity.handler.sendEmptyMessage(6);
        MobclickAgent.reportError(activity.appContext, throwable);
        LogUtil.info(ResetPwdActivity.TAG, "____onFailure___________");
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        LogUtil.info(ResetPwdActivity.TAG, "____onSuccess___________" + responseString);
        // A body that is not a bare integer (surrounding whitespace aside) is a service error too.
        if (statusCode == HttpStatus.SC_OK && responseString.trim().matches("-?\\d{1,9}")) {
            // At most nine digits can match, so the parse never overflows an int.
            int resultCode = Integer.parseInt(responseString.trim());
            activity.handleResultCode(resultCode);
        } else
            activity.handler.sendEmptyMessage(6);
    }
}
