/*
 * Handles the JSON reply to the shop-information request for the more-settings fragment. On a 200
 * response, the ShopBean object goes to showShop. A non-200 success or any failure posts message 2
 * to the fragment's handler, which shows the connection-failure toast. Failures are also reported
 * to analytics.
 */
package com.pelbevik.butler.fragment;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求商家信息
 *
 */
class MoreSettingShopHandler extends JsonHttpResponseHandler {
	final MoreSettingFragment moreSettingFragment;
	MoreSettingShopHandler(MoreSettingFragment moreSettingFragment) {
		this.moreSettingFragment = moreSettingFragment;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject error) {
		MobclickAgent.reportError(moreSettingFragment.context, throwable);
		moreSettingFragment.handler.sendEmptyMessage(2);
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
			try {
				JSONObject shopJson = response.getJSONObject("ShopBean");
				moreSettingFragment.showShop(shopJson);
			} catch (JSONException e) {
				MobclickAgent.reportError(moreSettingFragment.context, e);
				e.printStackTrace();
			}
		} else {
			moreSettingFragment.handler.sendEmptyMessage(2);
		}
	}
}
