/*
 * Loads the waiting order. A 200 reply has its So object wrapped in a one-element JSONArray and
 * passed to bindOrder. Failures, other statuses and a missing So all post 4, so the handler shows
 * the error view.
 */
package com.pelbevik.butler.ui;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.pelbevik.butler.util.LogUtil;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SelfWaitingOrderJsonHandler extends JsonHttpResponseHandler {

    final SelfWaitingOrderActivity activity;

    SelfWaitingOrderJsonHandler(SelfWaitingOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        activity.handler.sendEmptyMessage(4);
        MobclickAgent.reportError(activity.appContext, throwable);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        // Text-body failures reuse the JSON overload with a null body, so they also post 4 and are
        // reported.
        onFailure(statusCode, headers, throwable, (JSONObject) null);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        LogUtil.info(SelfWaitingOrderActivity.TAG, "____onSuccess___________" + response.toString());
        if (statusCode == HttpStatus.SC_OK) {
            // bindOrder takes an array, so the single order is wrapped as its only element.
            JSONArray data = new JSONArray();
            try {
                JSONObject jsonObject = response.getJSONObject("So");
                data.put(jsonObject);
                activity.bindOrder(data);
            } catch (JSONException e) {
                e.printStackTrace();
                activity.handler.sendEmptyMessage(4);
            }
        } else
            activity.handler.sendEmptyMessage(4);
    }
}
