package com.pelbevik.butler.ui;

import com.loopj.android.http.TextHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.pelbevik.butler.util.LogUtil;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

class CancelReasonTextHandler extends TextHttpResponseHandler {
	private final CancelReasonActivity activity;
	CancelReasonTextHandler(final CancelReasonActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString) {
		// The body must be an integer (surrounding whitespace aside) that CancelReasonHandler knows,
		// such as 100 for success or 1 to 3 for rejection reasons; other text is an update failure.
		if(statusCode == HttpStatus.SC_OK && responseString.trim().matches("-?\\d{1,9}")){
			LogUtil.log(CancelReasonActivity.logTag, "____onSuccess___________" + responseString.toString());
			int resultCode = Integer.parseInt(responseString.trim());
			activity.handler.sendEmptyMessage(resultCode);
		}else{
			// Non-200 and transport failures both become 6, the update-failed tip.
			activity.handler.sendEmptyMessage(6);
		}

	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable t) {
		activity.handler.sendEmptyMessage(6);
		MobclickAgent.reportError(activity.appContext, t);
	}
}
