/*
 * Handles the reply to saving the restaurant phone. Code 100 posts 1 to dismiss the progress
 * dialog and navigates to StoreDetailActivity. Code 1, failures and non-integer replies all post 2
 * for the update failure. Failures are also reported to analytics.
 */
package com.pelbevik.butler.ui;

import android.content.ComponentName;

import com.loopj.android.http.TextHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.pelbevik.butler.util.LogUtil;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

class RestaurantPhoneSettingTextHandler extends TextHttpResponseHandler {

    final RestaurantPhoneSettingActivity activity;

    RestaurantPhoneSettingTextHandler(RestaurantPhoneSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String errorResponse, Throwable throwable) {
        MobclickAgent.reportError(activity.appContext, throwable);
        activity.handler.sendEmptyMessage(2);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        // A body that is not a bare integer (surrounding whitespace aside) is a failure too.
        if (statusCode == HttpStatus.SC_OK && responseString.trim().matches("-?\\d{1,9}")) {
            // Matching at most nine digits keeps the parse below within int range.
            LogUtil.info(RestaurantPhoneSettingActivity.TAG, "____________onSuccess____________" + responseString.toString());
            // Codes other than 100 and 1 are ignored.
            int resultCode = Integer.parseInt(responseString.trim());
            // The dismiss is queued rather than run inline, so navigateTo is called without
            // waiting for it.
            if (resultCode == 100) {
                activity.handler.sendEmptyMessage(1);
                ComponentName componentName = new ComponentName(activity, StoreDetailActivity.class);
                activity.navigateTo(componentName);
            } else if (resultCode == 1)
                activity.handler.sendEmptyMessage(2);
        } else
            activity.handler.sendEmptyMessage(2);
    }
}
