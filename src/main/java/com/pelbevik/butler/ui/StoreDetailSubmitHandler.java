package com.pelbevik.butler.ui;

import com.loopj.android.http.TextHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

/**
 * Handles a submit reply, where the body is an integer status code.
 */
class StoreDetailSubmitHandler extends TextHttpResponseHandler {
	StoreDetailSubmitHandler(StoreDetailActivity activity){
		this.activity=activity;
	}
	final StoreDetailActivity activity;
	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString,
			Throwable throwable) {
		MobclickAgent.reportError(activity.appContext, throwable);
		activity.messageHandler.sendEmptyMessage(7);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString) {
		// A body that is not a number (surrounding whitespace aside) shows the failure alert.
		if (statusCode == HttpStatus.SC_OK && responseString.trim().matches("-?\\d{1,9}")) {
			int status=Integer.parseInt(responseString.trim());
			// 100 sends message 4, the success alert; 300 or 400 sends message 7, the failure
			// alert that also turns the switch back; other codes are ignored.
			if (status==100) {
				activity.messageHandler.sendEmptyMessage(4);
			}else {
				if (status==300||status==400) {
					activity.messageHandler.sendEmptyMessage(7);
				}
			}
		} else {
			activity.messageHandler.sendEmptyMessage(7);
		}
	}

}
