/*
 * Handles the JSON order reply. A 200 reply's "So" object is wrapped in a one-element array and
 * passed to showOrder. A failure, a non-200 reply or a missing object posts 4, the error view.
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

class WaitingDeliveryOrderHandler extends JsonHttpResponseHandler {
	WaitingDeliveryOrderHandler(WaitingDeliveryActivity activity){
		this.activity=activity;
	}
	final WaitingDeliveryActivity activity;
	@Override
	public void  onFailure(int statusCode, Header[] headers, Throwable throwable,JSONObject errorResponse) {
		// On this path the message is posted before the error is reported.
		activity.handler.sendEmptyMessage(4);
		MobclickAgent.reportError(activity.appContext, throwable);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		onFailure(statusCode, headers, throwable, (JSONObject) null);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		LogUtil.log(WaitingDeliveryActivity.TAG, "____onSuccess___________"+response.toString());
		if (statusCode == HttpStatus.SC_OK) {
			// showOrder takes an array, so the single order is wrapped; for example, {"So":{...}}
			// becomes [{...}].
			JSONArray orders=new JSONArray();
			try {
				// A missing "So" key shows the error view as well.
				orders.put(response.getJSONObject("So"));
				activity.showOrder(orders);
			} catch (JSONException e) {
				// JSON errors on this path are not reported to analytics.
				e.printStackTrace();
				activity.handler.sendEmptyMessage(4);
			}
		}else {
			activity.handler.sendEmptyMessage(4);
		}
		
	}
}
