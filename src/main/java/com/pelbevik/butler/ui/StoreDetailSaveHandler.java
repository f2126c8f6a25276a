package com.pelbevik.butler.ui;

import com.loopj.android.http.TextHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

/**
 * Handles the reply to saving the delivery range; the body must be an integer.
 */
class StoreDetailSaveHandler extends TextHttpResponseHandler {
	StoreDetailSaveHandler(StoreDetailActivity activity){
		this.activity=activity;
	}
	final StoreDetailActivity activity;
	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString,
			Throwable throwable) {
		MobclickAgent.reportError(activity.appContext, throwable);
		activity.messageHandler.sendEmptyMessage(5);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString) {
		// A body that is not a number (surrounding whitespace aside) shows the failure alert.
		if (statusCode == HttpStatus.SC_OK && responseString.trim().matches("-?\\d{1,9}")) {
			int status=Integer.parseInt(responseString.trim());
			// The dialog is closed for any 200 reply holding a code, before the status is checked.
			if (activity.wheelDialog!=null) {
    			activity.wheelDialog.dismiss();
    		}
			// 100 sends message 1 to show the new range; 300 and 400 send message 5, the failure
			// alert.
			if (status==100) {
				activity.messageHandler.sendEmptyMessage(1);
			}else {
				// Other status codes send nothing.
				if (status==300||status==400) {
					activity.messageHandler.sendEmptyMessage(5);
				}
			}
		} else {
			activity.messageHandler.sendEmptyMessage(5);
		}
	}

}
