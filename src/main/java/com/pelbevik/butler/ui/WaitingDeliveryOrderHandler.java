package com.pelbevik.butler.ui;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.pelbevik.butler.util.LogUtil;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads a single order and wraps it in an array for showOrder.
 */
class WaitingDeliveryOrderHandler extends JsonHttpResponseHandler {
	WaitingDeliveryOrderHandler(WaitingDeliveryActivity activity){
		this.activity=activity;
	}
	final WaitingDeliveryActivity activity;
	@Override
	public void  onFailure(int arg0, Header[] arg1, Throwable arg2,JSONObject arg3) {
		// Message 4 shows the error view.
		activity.handler.sendEmptyMessage(4);
		MobclickAgent.reportError(activity.appContext, arg2);
	}

	@Override
	public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
		onFailure(arg0, arg1, arg3, (JSONObject) null);
	}

	@Override
	public void onSuccess(int arg0, Header[] arg1, JSONObject arg2) {
		// This logs before the status check and throws if the body is null.
		LogUtil.log(WaitingDeliveryActivity.TAG, "____onSuccess___________"+arg2.toString());
		if (arg0 == HttpStatus.SC_OK) {
			JSONArray orders=new JSONArray();
			try {
				// A missing "So" key shows the error view as well.
				orders.put(arg2.getJSONObject("So"));
				activity.showOrder(orders);
			} catch (JSONException e) {
				e.printStackTrace();
				activity.handler.sendEmptyMessage(4);
			}
		}else {
			activity.handler.sendEmptyMessage(4);
		}
		
	}
}
