package com.pelbevik.butler.ui;

import android.content.ComponentName;

import com.loopj.android.http.TextHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.pelbevik.butler.util.LogUtil;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

/**
 * Handles the plain-text status reply after saving the description; the body must be a bare
 * integer.
 */
class StoreDescribeTextHandler extends TextHttpResponseHandler {
	StoreDescribeTextHandler(StoreDescribeActivity activity){
		this.activity=activity;
	}
	final StoreDescribeActivity activity;

	@Override
	public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
		MobclickAgent.reportError(activity.appContext, arg3);
		activity.handler.sendEmptyMessage(2);
	}

	@Override
	public void onSuccess(int arg0, Header[] arg1, String arg2) {
		// A body that is not a number (surrounding whitespace aside) sends message 2 as a failure does.
		if (arg0 == HttpStatus.SC_OK && arg2.trim().matches("-?\\d{1,9}")) {
			LogUtil.log(StoreDescribeActivity.TAG, "____________onSuccess____________"+arg2.toString());
			int status=Integer.parseInt(arg2.trim());
			// 100 means saved: message 1 is sent, then StoreDetailActivity opens.
			if (status==100) {
				activity.handler.sendEmptyMessage(1);
				
				ComponentName componentName = new ComponentName(activity,
		                StoreDetailActivity.class);
				activity.startNextActivity(componentName);
				
			}else {
				// Status 1 and non-200 replies send message 2; any other status sends nothing.
				if (status==1) {
					activity.handler.sendEmptyMessage(2);
				}
				
			}
		} else {
			activity.handler.sendEmptyMessage(2);
		}

	}

}
