/*
 * Handles the JSON shop reply on the store detail screen. On a 200 reply, the "ShopBean" object is
 * passed to handleShopInfo and hasShopLoaded is set, which pairs with hasDeliveryLoaded so message
 * 2 can reveal the details. Every failure posts 500, the error view.
 */
package com.pelbevik.butler.ui;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.pelbevik.butler.util.LogUtil;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.json.JSONException;
import org.json.JSONObject;

class StoreDetailShopHandler extends JsonHttpResponseHandler {
	StoreDetailShopHandler(StoreDetailActivity activity){
		this.activity=activity;
	}
	final StoreDetailActivity activity;
	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,JSONObject errorResponse) {
		MobclickAgent.reportError(activity.appContext, throwable);
		activity.messageHandler.sendEmptyMessage(500);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		// Text failures go through the JSON overload with a null body, so they are reported and
		// post 500 too.
		onFailure(statusCode, headers, throwable, (JSONObject) null);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		if (statusCode==HttpStatus.SC_OK) {
			LogUtil.log(StoreDetailActivity.TAG, "____________onSuccess___shop_________"+response.toString());
			try {
				JSONObject shop=response.getJSONObject("ShopBean");
				activity.handleShopInfo(shop);
				// The flag is set only after handleShopInfo returns, never on a failed parse.
				activity.hasShopLoaded=true;
					
			} catch (JSONException e) {
				// A missing "ShopBean" shows the error view through message 500.
				MobclickAgent.reportError(activity.appContext, e);
				e.printStackTrace();
				activity.messageHandler.sendEmptyMessage(500);
			}
			
		} else {
			activity.messageHandler.sendEmptyMessage(500);
		}
		
	}

}
