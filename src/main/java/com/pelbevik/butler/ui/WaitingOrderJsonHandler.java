/*
 * Receives the order's JSON reply and passes its "So" object to bindOrderData, or else sends
 * message 4, the code WaitingOrderHandler handles by showing the error layout. A non-200 status, a
 * parse failure and either failure callback all end in message 4. Unlike the other JSON handlers
 * here, it does not log the reply.
 */
package com.pelbevik.butler.ui;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class WaitingOrderJsonHandler extends JsonHttpResponseHandler {
	private final WaitingOrderActivity activity;
	WaitingOrderJsonHandler(final WaitingOrderActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		if (statusCode == HttpStatus.SC_OK) {
			JSONArray jsonOrder = new JSONArray();
			try {
				// The single "So" object is wrapped in an array so bindOrderData can take the list
				// form; a missing key shows the error layout through message 4.
				jsonOrder.put(response.getJSONObject("So"));
				activity.bindOrderData(jsonOrder);
			} catch (JSONException e) {
				e.printStackTrace();
				activity.handler.sendEmptyMessage(4);
			}
		} else {
			activity.handler.sendEmptyMessage(4);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable t, JSONObject error) {
		activity.handler.sendEmptyMessage(4);
		MobclickAgent.reportError(activity.appContext, t);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		// The cast selects the JSONObject overload of onFailure, so text failures also report the
		// throwable and send message 4.
		onFailure(statusCode, headers, throwable, (JSONObject) null);
	}
}
