/*
 * Handles the numeric text reply to an invoice change. Code 100 posts 6, which shows the chosen
 * option and then the success alert. Codes 300 and 400, a non-numeric body, a non-200 reply and
 * any failure post 5, the failure alert.
 */
package com.pelbevik.butler.ui;

import com.loopj.android.http.TextHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.pelbevik.butler.util.LogUtil;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

class StoreDetailInvoiceHandler extends TextHttpResponseHandler {
	StoreDetailInvoiceHandler(StoreDetailActivity activity){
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
			LogUtil.log(StoreDetailActivity.TAG, "__________发票__onSuccess_______11111_____"+responseString.toString());
			int status=Integer.parseInt(responseString.trim());
			// The dialog is closed for any 200 numeric reply, whatever its code, before the code
			// is checked.
			if (activity.wheelDialog!=null) {
    			activity.wheelDialog.dismiss();
    		}
			if (status==100) {
				activity.messageHandler.sendEmptyMessage(6);
			}else {
				// Other codes close the dialog but post no message.
				if (status==300||status==400) {
					activity.messageHandler.sendEmptyMessage(5);
				}
			}
		} else {
			activity.messageHandler.sendEmptyMessage(5);
		}
	}

}
