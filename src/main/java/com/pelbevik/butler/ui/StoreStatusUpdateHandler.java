/*
 * Handles the numeric text reply to a status change. Code 100 posts 5 and opens
 * StoreDetailActivity, and code 3 posts 4, the cannot-close alert. A non-200 reply, a non-numeric
 * body or a failure posts 6, the update-failure alert; other codes post nothing.
 */
package com.pelbevik.butler.ui;

import android.content.ComponentName;

import com.loopj.android.http.TextHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

class StoreStatusUpdateHandler extends TextHttpResponseHandler {
StoreStatusUpdateHandler(StoreStatusActivity activity){
	this.activity=activity;
}
final StoreStatusActivity activity;
	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString,
			Throwable throwable) {
		MobclickAgent.reportError(activity.appContext, throwable);
		activity.handler.sendEmptyMessage(6);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString) {
		// A body that is not a number (surrounding whitespace aside) shows the update failure.
		if (statusCode == HttpStatus.SC_OK && responseString.trim().matches("-?\\d{1,9}")) {
			// Cannot throw, because the regex caps the body at nine digits.
			int status=Integer.parseInt(responseString.trim());
			if (status==100) {
				activity.handler.sendEmptyMessage(5);
				
				ComponentName componentName = new ComponentName(activity,
		                StoreDetailActivity.class);
				// Message 5 is posted before the next screen starts.
				activity.startNextActivity(componentName);
				
			}else {
				if (status==3) {
					//商家空闲状态,不能为打烊
					activity.handler.sendEmptyMessage(4);
				}
			}
		} else {
			activity.handler.sendEmptyMessage(6);
		}
		
	}

}
