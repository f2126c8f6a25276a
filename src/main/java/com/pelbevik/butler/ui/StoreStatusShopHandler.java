/*
 * Handles the JSON shop reply on the store status screen. A 200 reply's "ShopBean" goes to
 * handleShopResponse. Failures, non-200 replies and a missing bean post -1, which shows the error
 * view.
 */
package com.pelbevik.butler.ui;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.pelbevik.butler.util.LogUtil;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.json.JSONException;
import org.json.JSONObject;

class StoreStatusShopHandler extends JsonHttpResponseHandler {
StoreStatusShopHandler(StoreStatusActivity activity){
	this.activity=activity;
}
final StoreStatusActivity activity;

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,JSONObject errorResponse) {
		MobclickAgent.reportError(activity.appContext, throwable);
		activity.handler.sendEmptyMessage(-1);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		// Text failures route through the JSON overload with a null body, so they are reported and
		// post -1.
		onFailure(statusCode, headers, throwable, (JSONObject) null);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		if (statusCode==HttpStatus.SC_OK) {
			LogUtil.log(StoreStatusActivity.TAG, "____________onSuccess____________"+response.toString());
			try {
				JSONObject value=response.getJSONObject("ShopBean");
				// Success posts no message here.
				activity.handleShopResponse(value);
					
			} catch (JSONException e) {
				// A missing "ShopBean" is reported and shows the error view.
				MobclickAgent.reportError(activity.appContext, e);
				e.printStackTrace();
				activity.handler.sendEmptyMessage(-1);
			}
			
		} else {
			activity.handler.sendEmptyMessage(-1);
		}
		
	}

}
