/*
 * Receives the order's JSON reply and passes its "So" object to bindOrderData, or else sends
 * message 2, the code WaitingPickUpHandler handles by showing the error layout. A non-200 status,
 * a parse failure and either failure callback all end in message 2.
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

class WaitingPickUpJsonHandler extends JsonHttpResponseHandler {
	private final WaitingPickUpActivity activity;
	WaitingPickUpJsonHandler(final WaitingPickUpActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {	
		LogUtil.log(WaitingPickUpActivity.TAG, "____onSuccess___________" + response.toString());
		if (statusCode == HttpStatus.SC_OK) {
			// bindOrderData takes an array, so the single order is wrapped as a one-element
			// JSONArray.
			JSONArray jsonOrder = new JSONArray();
			try {
				// A missing "So" key shows the error layout as well.
				jsonOrder.put(response.getJSONObject("So"));
				activity.bindOrderData(jsonOrder);
			} catch (JSONException e) {
				e.printStackTrace();
				activity.handler.sendEmptyMessage(2);
			}
		} else {
			activity.handler.sendEmptyMessage(2);
		}

	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable t, JSONObject errorResponse) {
		activity.handler.sendEmptyMessage(2);
		MobclickAgent.reportError(activity.appContext, t);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		// The cast selects the JSONObject overload of onFailure, so text failures also send
		// message 2 and report the throwable.
		onFailure(statusCode, headers, throwable, (JSONObject) null);
	}
}
