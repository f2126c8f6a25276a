package com.pelbevik.butler.ui;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.pelbevik.butler.util.LogUtil;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the shop record and passes "ShopBean" to the status screen.
 */
class StoreStatusShopHandler extends JsonHttpResponseHandler {
StoreStatusShopHandler(StoreStatusActivity activity){
	this.activity=activity;
}
final StoreStatusActivity activity;

	@Override
	public void onFailure(int arg0, Header[] arg1, Throwable arg2,JSONObject arg3) {
		MobclickAgent.reportError(activity.appContext, arg2);
		activity.handler.sendEmptyMessage(-1);
	}

	@Override
	public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
		onFailure(arg0, arg1, arg3, (JSONObject) null);
	}

	@Override
	public void onSuccess(int arg0, Header[] arg1, JSONObject arg2) {
		// Any reply other than 200 shows the error view through message -1.
		if (arg0==HttpStatus.SC_OK) {
			LogUtil.log(StoreStatusActivity.TAG, "____________onSuccess____________"+arg2.toString());
			try {
				JSONObject value=arg2.getJSONObject("ShopBean");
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
