/*
 * Handles the recovery request replies. A 200 integer reply is stored in pendingStatus and routed
 * by requestType to handleSendResult (1) or handleVerifyResult (2). Failures and other replies
 * post 3, and failures are also reported to analytics and logged.
 */
package com.pelbevik.butler.ui;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.pelbevik.butler.util.LogUtil;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

class RetrievePwdPhoneSettingHttpHandler extends AsyncHttpResponseHandler {

    final RetrievePwdPhoneSettingActivity activity;

    RetrievePwdPhoneSettingHttpHandler(RetrievePwdPhoneSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable throwable) {
        MobclickAgent.reportError(activity.appContext, throwable);
        // 3 is the code the handler shows as a service error.
        activity.handler.sendEmptyMessage(3);
        LogUtil.info(activity.TAG, "____onFailure___________");
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // Non-200 statuses and bodies that are not a bare integer go down the same service-error
        // path as failures.
        if (statusCode == HttpStatus.SC_OK && new String(responseBody).trim().matches("-?\\d{1,9}")) {
            // pendingStatus is set before the switch, so it holds the last code even when
            // requestType is neither 1 nor 2 and no handler method runs.
            activity.pendingStatus = Integer.parseInt(new String(responseBody).trim());
            LogUtil.info(activity.TAG, "_____onSuccess_________" + activity.pendingStatus);
            switch (activity.requestType) {
                case 1:
                    activity.handleSendResult(activity.pendingStatus);
                    break;
                case 2:
                    activity.handleVerifyResult(activity.pendingStatus);
                    break;
            }
        } else
            activity.handler.sendEmptyMessage(3);
    }
}
