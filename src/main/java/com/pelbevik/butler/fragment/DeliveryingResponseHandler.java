/*
 * Turns the reply to the order-list request into fragment state. A 200 JSON reply sets orderCount
 * and orders from SoListBean and calls showOrders. Failures, non-JSON bodies, other statuses and
 * missing fields post message 2 to uiHandler.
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

class DeliveryingResponseHandler extends JsonHttpResponseHandler {
	final DeliveryingFragment fragment;
	
	DeliveryingResponseHandler(DeliveryingFragment deliveryingFragment) {
		this.fragment = deliveryingFragment;
	}

	/**
	 * Status and error body are not inspected; every failure posts the same message and passes the
	 * throwable to MobclickAgent.reportError.
	 */
	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			JSONObject errorResponse) {
		fragment.uiHandler.sendEmptyMessage(2);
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
		// Only exactly 200 is parsed; another success code goes to the failure message.
		if (statusCode == HttpStatus.SC_OK) {
			LogUtil.info(DeliveryingFragment.TAG, "____onSuccess___________"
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
				fragment.uiHandler.sendEmptyMessage(2);
				e.printStackTrace();
			}
		} else {
			fragment.uiHandler.sendEmptyMessage(2);
		}
	}
}
