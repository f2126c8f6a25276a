/*
 * Turns the reply to the order-list request into fragment state. A 200 reply sets orderCount and
 * orders from SoListBean and calls showOrders. Network failures, non-JSON bodies, other statuses
 * and missing or mistyped fields each post message 2 to the fragment's handler.
 */
package com.pelbevik.butler.fragment;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.pelbevik.butler.util.LogUtil;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LossOrdersResponseHandler extends JsonHttpResponseHandler {
	final LossOrdersFragment fragment;
	
	LossOrdersResponseHandler(LossOrdersFragment lossOrdersFragment) {
		this.fragment = lossOrdersFragment;
	}
	
	/**
	 * Every failure posts the same message whatever the status or body, and the throwable goes to
	 * MobclickAgent.reportError.
	 */
	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			JSONObject errorResponse) {
		fragment.handler.sendEmptyMessage(2);
		MobclickAgent.reportError(fragment.context, throwable);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString,
			Throwable throwable) {
		// A body that is not JSON, such as an error page, fails the same way.
		onFailure(statusCode, headers, throwable, (JSONObject) null);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		// Only exactly 200 is parsed; any other success code posts the failure message.
		if (statusCode == HttpStatus.SC_OK) {
			LogUtil.info(LossOrdersFragment.TAG, "____onSuccess___________"
					+ response.toString());
			try {
				fragment.orderCount = response.getJSONObject("SoListBean").getInt("totalSoNums");
				// If soList is missing, the next line throws, leaving orders as this empty array
				// with orderCount already updated.
				fragment.orders = new JSONArray();
				fragment.orders = response.getJSONObject("SoListBean")
						.getJSONArray("soList");
				fragment.showOrders(fragment.orders);
			} catch (JSONException e) {
				fragment.handler.sendEmptyMessage(2);
				e.printStackTrace();
			}
		} else {
			fragment.handler.sendEmptyMessage(2);
		}
	}
}
