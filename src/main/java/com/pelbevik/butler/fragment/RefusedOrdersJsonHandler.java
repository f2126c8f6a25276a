/*
 * Turns the refused-orders response into fragment state: on HTTP 200 it reads
 * SoListBean.totalSoNums into orderCount and SoListBean.soList into orders, then calls showOrders.
 * A non-200 status, a missing or mistyped key, or any failure posts message 2 to the fragment's
 * handler instead, which shows the load-failure view.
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

class RefusedOrdersJsonHandler extends JsonHttpResponseHandler {
	final RefusedOrdersFragment fragment;

	RefusedOrdersJsonHandler(RefusedOrdersFragment refusedordersfragment) {
		fragment = refusedordersfragment;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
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
		if (statusCode == HttpStatus.SC_OK) {
			LogUtil.debug(RefusedOrdersFragment.TAG, "____onSuccess___________" + response.toString());
			try {
				// getJSONObject and getInt throw JSONException for a missing or mistyped key, and
				// the catch turns that into message 2; orderCount may already be set when reading
				// soList fails.
				fragment.orderCount = response.getJSONObject("SoListBean").getInt("totalSoNums");
				fragment.orders = new JSONArray();
				fragment.orders = response.getJSONObject("SoListBean").getJSONArray("soList");
				fragment.showOrders(fragment.orders);
			} catch (JSONException e) {
				fragment.handler.sendEmptyMessage(2);
				e.printStackTrace();
			}
			return;
		} else {
			fragment.handler.sendEmptyMessage(2);
			return;
		}
	}
}
