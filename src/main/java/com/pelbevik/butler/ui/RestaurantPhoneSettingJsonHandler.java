/*
 * Receives the shop data for the phone setting screen. A 200 reply has its ShopBean object handed
 * to handleShopData; any other outcome posts -1 so the handler shows the error view. Both failure
 * overloads end in the same path, and failures and parse errors are reported to analytics.
 */
package com.pelbevik.butler.ui;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.json.JSONException;
import org.json.JSONObject;

class RestaurantPhoneSettingJsonHandler extends JsonHttpResponseHandler {

    final RestaurantPhoneSettingActivity activity;

    RestaurantPhoneSettingJsonHandler(RestaurantPhoneSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        MobclickAgent.reportError(activity.appContext, throwable);
        activity.handler.sendEmptyMessage(-1);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        // Text-body failures are routed to the JSON overload with a null body, so both failure
        // kinds behave alike.
        onFailure(statusCode, headers, throwable, (JSONObject) null);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        // A 200 reply without "ShopBean" is reported and shows the error view through -1.
        if (statusCode == HttpStatus.SC_OK) {
            try {
                JSONObject jsonObject = response.getJSONObject("ShopBean");
                activity.handleShopData(jsonObject);
            } catch (JSONException e) {
                MobclickAgent.reportError(activity.appContext, e);
                e.printStackTrace();
                activity.handler.sendEmptyMessage(-1);
            }
        } else
            activity.handler.sendEmptyMessage(-1);
    }
}
