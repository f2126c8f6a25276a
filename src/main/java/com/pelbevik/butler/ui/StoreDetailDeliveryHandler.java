/*
 * Handles the JSON reply carrying the delivery settings. On a 200 reply, the "DeliveryMethodBean"
 * object is passed to handleDeliveryInfo and hasDeliveryLoaded is set; every failure posts 500,
 * the error view. The flag pairs with hasShopLoaded, and message 2 reveals the details only once
 * both are true.
 */
package com.pelbevik.butler.ui;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.pelbevik.butler.util.LogUtil;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.json.JSONException;
import org.json.JSONObject;

class StoreDetailDeliveryHandler extends JsonHttpResponseHandler {
	StoreDetailDeliveryHandler(StoreDetailActivity activity){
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
		// Text failures reuse the JSON overload with a null body, so they are reported and post
		// 500 as well.
		onFailure(statusCode, headers, throwable, (JSONObject) null);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		if (statusCode==HttpStatus.SC_OK) {
			LogUtil.log(StoreDetailActivity.TAG, "____________onSuccess____selfDelivey________"+response.toString());
			try {
				JSONObject delivery=response.getJSONObject("DeliveryMethodBean");
				//配送方式
				activity.handleDeliveryInfo(delivery);
				// A missing bean throws before this line, so the flag stays unset and message 2
				// keeps the details hidden.
				activity.hasDeliveryLoaded=true;
			} catch (JSONException e) {
				// This failure is not reported to analytics; it shows the error view through 500.
				e.printStackTrace();
				activity.messageHandler.sendEmptyMessage(500);
			}
			
		} else {
				activity.messageHandler.sendEmptyMessage(500);
		}
		
	}

}
