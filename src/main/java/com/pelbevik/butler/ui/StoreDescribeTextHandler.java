/*
 * Handles the numeric text reply to a description save. Code 100 posts message 1 and opens
 * StoreDetailActivity; code 1 and every failure post message 2; other codes post nothing.
 */
package com.pelbevik.butler.ui;

import android.content.ComponentName;

import com.loopj.android.http.TextHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.pelbevik.butler.util.LogUtil;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

class StoreDescribeTextHandler extends TextHttpResponseHandler {
	StoreDescribeTextHandler(StoreDescribeActivity activity){
		this.activity=activity;
	}
	final StoreDescribeActivity activity;

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		MobclickAgent.reportError(activity.appContext, throwable);
		activity.handler.sendEmptyMessage(2);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString) {
		// A body that is not a number (surrounding whitespace aside) sends message 2 as a failure does.
		if (statusCode == HttpStatus.SC_OK && responseString.trim().matches("-?\\d{1,9}")) {
			LogUtil.log(StoreDescribeActivity.TAG, "____________onSuccess____________"+responseString.toString());
			// This parse cannot throw, because the regex allows at most nine digits. A ten-digit
			// body such as 1234567890 takes the else branch instead.
			int status=Integer.parseInt(responseString.trim());
			if (status==100) {
				// Message 1 is posted before the next activity is started.
				activity.handler.sendEmptyMessage(1);
				
				ComponentName componentName = new ComponentName(activity,
		                StoreDetailActivity.class);
				activity.startNextActivity(componentName);
				
			}else {
				// Codes other than 100 and 1 post no message at all.
				if (status==1) {
					activity.handler.sendEmptyMessage(2);
				}
				
			}
		} else {
			activity.handler.sendEmptyMessage(2);
		}

	}

}
