package com.pelbevik.butler.ui;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.pelbevik.butler.util.LogUtil;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the shop data; it is one of the two replies message 2 waits for.
 */
class StoreDetailShopHandler extends JsonHttpResponseHandler {
	StoreDetailShopHandler(StoreDetailActivity activity){
		this.activity=activity;
	}
	final StoreDetailActivity activity;
	@Override
	public void onFailure(int arg0, Header[] arg1, Throwable arg2,JSONObject arg3) {
		MobclickAgent.reportError(activity.appContext, arg2);
		// Message 500 replaces the loading view with the error view.
		activity.messageHandler.sendEmptyMessage(500);
	}

	@Override
	public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
		onFailure(arg0, arg1, arg3, (JSONObject) null);
	}

	@Override
	public void onSuccess(int arg0, Header[] arg1, JSONObject arg2) {
		if (arg0==HttpStatus.SC_OK) {
			LogUtil.log(StoreDetailActivity.TAG, "____________onSuccess___shop_________"+arg2.toString());
			try {
				JSONObject shop=arg2.getJSONObject("ShopBean");
				// The flag is set only after handleShopInfo returns, so a parse failure leaves it
				// false.
				activity.handleShopInfo(shop);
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
