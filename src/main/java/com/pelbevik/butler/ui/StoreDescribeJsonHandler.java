/*
 * Handles the JSON reply for a shop description. A 200 reply's "ShopBean" object goes to the
 * activity's bindShop, and every failure path posts -1 to the activity's handler.
 */
package com.pelbevik.butler.ui;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.json.JSONException;
import org.json.JSONObject;

class StoreDescribeJsonHandler extends
		JsonHttpResponseHandler {
	StoreDescribeJsonHandler(StoreDescribeActivity activity){
		this.activity=activity;
	}
	final StoreDescribeActivity activity;

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			JSONObject errorResponse) {
		MobclickAgent.reportError(activity.appContext, throwable);
		activity.handler.sendEmptyMessage(-1);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		// Text failures are routed to the JSON overload with a null body, so both kinds of failure
		// are reported and post -1.
		onFailure(statusCode, headers, throwable, (JSONObject) null);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			JSONObject response) {
		if (statusCode == HttpStatus.SC_OK) {

			try {
				JSONObject value = response.getJSONObject("ShopBean");
				activity.bindShop(value);
			} catch (JSONException e) {
				// A missing or non-object "ShopBean" is reported to analytics, then handled like
				// any other failure.
				MobclickAgent.reportError(activity.appContext, e);
				e.printStackTrace();
				activity.handler.sendEmptyMessage(-1);
			}
		} else {
			// A reply that reaches onSuccess with a code other than 200 is also treated as a
			// failure.
			activity.handler.sendEmptyMessage(-1);
		}

	}
}
