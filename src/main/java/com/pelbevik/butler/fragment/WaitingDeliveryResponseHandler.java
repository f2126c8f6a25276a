/*
 * Parses the reply to the order-list request into the fragment. A 200 reply sets totalOrderCount
 * and orders from SoListBean and calls onOrdersLoaded. Network failures, non-JSON bodies, other
 * statuses and missing or mistyped fields each post message 2 to the fragment's handler.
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

class WaitingDeliveryResponseHandler extends JsonHttpResponseHandler {
	final WaitingDeliveryFragment fragment;
	
	WaitingDeliveryResponseHandler(
			WaitingDeliveryFragment waitingDeliveryFragment) {
		this.fragment = waitingDeliveryFragment;
	}

	/**
	 * Status and error body are not inspected; every failure posts the same message and reports
	 * the throwable through MobclickAgent.
	 */
	@Override
	public void onFailure(int statusCode, Header[] headers,
			Throwable throwable, JSONObject errorResponse) {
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
			JSONObject response) {
		// Only exactly 200 is parsed; another success code takes the failure path.
		if (statusCode == HttpStatus.SC_OK) {
			LogUtil.info(WaitingDeliveryFragment.TAG,
					"____onSuccess___________" + response.toString());
			try {
				fragment.totalOrderCount = response.getJSONObject("SoListBean")
						.getInt("totalSoNums");
				// If soList is missing, the next line throws, so orders stays this empty array
				// while totalOrderCount already holds the new total.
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
