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

class WaitingPickUpResponseHandler extends JsonHttpResponseHandler {
	final WaitingPickUpFragment fragment;
	
	WaitingPickUpResponseHandler(
			WaitingPickUpFragment waitingPickUpFragment) {
		this.fragment = waitingPickUpFragment;
	}

	/**
	 * Every failure posts the same message whatever its status or body, and the throwable is
	 * passed to MobclickAgent.reportError.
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
			final JSONObject response) {
		// Only exactly 200 is parsed; another success code takes the failure branch.
		if (statusCode == HttpStatus.SC_OK) {
			LogUtil.info(WaitingPickUpFragment.TAG,
					"____onSuccess___________" + response.toString());
			try {
				fragment.totalOrderCount = response.getJSONObject("SoListBean")
						.getInt("totalSoNums");
				// If soList is absent, the next line throws, so orders stays this empty array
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
