/*
 * Receives the order's JSON reply and passes its "So" object to showOrder, or else sends message
 * 4, the code DeliveringHandler handles by showing the error layout. A non-200 status, a parse
 * failure and either failure callback all end in message 4.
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

class DeliveringJsonHandler extends JsonHttpResponseHandler {
	private final DeliveryingActivity activity;
	DeliveringJsonHandler(final DeliveryingActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		LogUtil.log(DeliveryingActivity.TAG, "____onSuccess___________"+response.toString());
		if (statusCode == HttpStatus.SC_OK) {
			// showOrder takes an array, so the single order is wrapped as a one-element JSONArray.
			JSONArray jsonArray = new JSONArray();
			try {
				// A missing "So" key shows the error layout as well.
				jsonArray.put(response.getJSONObject("So"));
				activity.showOrder(jsonArray);
			} catch (JSONException e) {
				e.printStackTrace();
				activity.handler.sendEmptyMessage(4);
			}
		}else{
			activity.handler.sendEmptyMessage(4);
		}

	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable t, JSONObject errorResponse) {
		activity.handler.sendEmptyMessage(4);
		MobclickAgent.reportError(activity.appContext, t);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		// The cast selects the JSONObject overload of onFailure, so text failures also send
		// message 4 and report the throwable.
		onFailure(statusCode, headers, throwable, (JSONObject) null);
	}
	
}
