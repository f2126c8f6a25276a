/*
 * Handles the main screen's shop-info reply. On status 200 it passes the ShopBean object to
 * applyShopJson. Failures and JSON errors are only reported to analytics, and JSON errors are also
 * printed; the user gets no message.
 */
package com.pelbevik.butler.ui;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.json.JSONException;
import org.json.JSONObject;

class MainResponseHandler extends JsonHttpResponseHandler {

	final MainActivity activity;

	MainResponseHandler(MainActivity mainActivity) {

		activity = mainActivity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			Throwable errorThrowable, JSONObject errorResponse) {
		MobclickAgent.reportError(activity.appContext, errorThrowable);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		// Non-JSON failures go through the JSON overload with a null body, so both kinds only
		// report the throwable.
		onFailure(statusCode, headers, throwable, (JSONObject) null);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			JSONObject response) {
		// A non-200 status on the success callback is dropped without any report.
		if (statusCode == HttpStatus.SC_OK) {

			try {
				JSONObject shopInfo = response.getJSONObject("ShopBean");
				activity.applyShopJson(shopInfo);
			
			} catch (JSONException e) {

				MobclickAgent.reportError(activity.appContext, e);
				e.printStackTrace();
			}
		} 
	}
}
