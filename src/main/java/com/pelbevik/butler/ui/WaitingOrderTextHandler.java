/*
 * Turns a plain-text update reply into a handler message: a 200 reply with an integer body is sent
 * as that code, and anything else as message 6. Codes 1, 2, 6 and 100 match cases in
 * WaitingOrderHandler.
 */
package com.pelbevik.butler.ui;

import com.loopj.android.http.TextHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.pelbevik.butler.util.LogUtil;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

class WaitingOrderTextHandler  extends TextHttpResponseHandler {
	private final WaitingOrderActivity activity;
	WaitingOrderTextHandler(final WaitingOrderActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString) {
		// The body must be a plain integer such as "100" (surrounding whitespace aside), which
		// becomes msg.what; any other text is an update failure.
		if(statusCode == HttpStatus.SC_OK && responseString.trim().matches("-?\\d{1,9}")){
			LogUtil.log(WaitingOrderActivity.TAG, "____onSuccess___________" + responseString.toString());
			// The nine-digit limit in the pattern keeps parseInt within int range: 999999999
			// parses, while a ten-digit body fails the match and becomes message 6.
			int resultCode = Integer.parseInt(responseString.trim());
			activity.handler.sendEmptyMessage(resultCode);
		}else{
			activity.handler.sendEmptyMessage(6);
		}

	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable t) {
		MobclickAgent.reportError(activity.appContext, t);
		activity.handler.sendEmptyMessage(6);
	}
}
