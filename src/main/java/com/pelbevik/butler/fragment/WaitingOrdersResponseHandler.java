/*
 * Turns the JSON reply to the order-list request into fragment state. A 200 reply sets
 * totalOrderCount and orders from SoListBean and calls onOrdersLoaded. Network failures, non-JSON
 * bodies, other statuses and missing fields post message 2 to the handler.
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

class WaitingOrdersResponseHandler extends JsonHttpResponseHandler {

	final WaitingOrdersFragment fragment;

	WaitingOrdersResponseHandler(WaitingOrdersFragment waitingOrdersFragment) {
		this.fragment = waitingOrdersFragment;
	}

	/**
	 * Status and error body are ignored; each failure is logged, posts the same message and
	 * reports the throwable through MobclickAgent.
	 */
	@Override
	public void onFailure(int statusCode, Header[] headers,
			Throwable throwable, JSONObject errorResponse) {
		LogUtil.info(WaitingOrdersFragment.TAG, "____onFailure________等待单___");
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
	public void onSuccess(int statusCode, Header[] headers,
			final JSONObject response) {
		// Only exactly 200 is parsed; any other success code posts the failure message.
		if (statusCode == HttpStatus.SC_OK) {
			try {
				fragment.totalOrderCount = response.getJSONObject("SoListBean").getInt("totalSoNums");
				// If soList is missing, the next line throws, leaving orders as this empty array
				// with totalOrderCount already updated.
				fragment.orders = new JSONArray();
				fragment.orders = response.getJSONObject("SoListBean")
						.getJSONArray("soList");
				fragment.onOrdersLoaded(fragment.orders);
			} catch (JSONException e) {
				fragment.handler.sendEmptyMessage(2);
				e.printStackTrace();
			}
		} else {
			fragment.handler.sendEmptyMessage(2);
		}
	}
}
