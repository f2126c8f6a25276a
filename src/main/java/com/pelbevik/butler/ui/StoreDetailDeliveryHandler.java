package com.pelbevik.butler.ui;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.pelbevik.butler.util.LogUtil;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the delivery method, the second reply message 2 waits for.
 */
class StoreDetailDeliveryHandler extends JsonHttpResponseHandler {
	StoreDetailDeliveryHandler(StoreDetailActivity activity){
		this.activity=activity;
	}
	final StoreDetailActivity activity;
	@Override
	public void onFailure(int arg0, Header[] arg1, Throwable arg2,JSONObject arg3) {
		MobclickAgent.reportError(activity.appContext, arg2);
		activity.messageHandler.sendEmptyMessage(500);
	}

	@Override
	public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
		onFailure(arg0, arg1, arg3, (JSONObject) null);
	}

	@Override
	public void onSuccess(int arg0, Header[] arg1, JSONObject arg2) {
		if (arg0==HttpStatus.SC_OK) {
			LogUtil.log(StoreDetailActivity.TAG, "____________onSuccess____selfDelivey________"+arg2.toString());
			try {
				// The flag is set only when "DeliveryMethodBean" parses.
				JSONObject delivery=arg2.getJSONObject("DeliveryMethodBean");
				//配送方式
				activity.handleDeliveryInfo(delivery);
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
