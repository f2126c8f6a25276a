package com.pelbevik.butler.ui;

import com.loopj.android.http.TextHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.pelbevik.butler.util.LogUtil;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

/**
 * Forwards the integer reply body to the handler unchanged as the message code.
 */
class WaitingDeliveryStatusHandler extends TextHttpResponseHandler {
	WaitingDeliveryStatusHandler(WaitingDeliveryActivity activity){
		this.activity=activity;
	}
	final WaitingDeliveryActivity activity;
	@Override
	public void  onFailure(int statusCode, Header[] headers, String responseString,Throwable throwable) {
		activity.handler.sendEmptyMessage(6);
		MobclickAgent.reportError(activity.appContext, throwable);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString) {
		// A body that is not a number (surrounding whitespace aside) sends 6, the update failure; an
		// unknown code falls to the handler's default case.
		if (statusCode == HttpStatus.SC_OK && responseString.trim().matches("-?\\d{1,9}")) {
			LogUtil.log(WaitingDeliveryActivity.TAG, "____onSuccess___________"+responseString.toString());
			int status=Integer.parseInt(responseString.trim());
			activity.handler.sendEmptyMessage(status);
		}else {
			activity.handler.sendEmptyMessage(6);
		}
		
	}
}
