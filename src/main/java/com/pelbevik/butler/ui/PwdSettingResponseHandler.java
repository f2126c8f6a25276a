/*
 * Receives the text reply to a password submission. A request failure, a non-200 status or a body
 * that is not an integer sends what 8, which PwdSettingHandler shows as a service-exception
 * dialog. An integer body goes to dispatchResult. Failures are also reported to MobclickAgent and
 * logged.
 */
package com.pelbevik.butler.ui;

import com.loopj.android.http.TextHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.pelbevik.butler.util.LogUtil;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

/**
 * 提交密码回调
 *
 */
class PwdSettingResponseHandler extends TextHttpResponseHandler {
  
  final PwdSettingActivity activity;

  PwdSettingResponseHandler(PwdSettingActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
    MobclickAgent.reportError(activity.appContext, throwable);
    activity.handler.sendEmptyMessage(8);
    LogUtil.log(PwdSettingActivity.logTag,"____onFailure___________");
  }

  @Override
  public void onSuccess(int statusCode, Header[] headers, String responseString) {
    LogUtil.log(PwdSettingActivity.logTag,"____onSuccess___________" + responseString);
    // The body must be an integer (surrounding whitespace aside); dispatchResult maps it to the
    // outcome. Any other body is a service exception.
    if (statusCode == HttpStatus.SC_OK && responseString.trim().matches("-?\\d{1,9}")) {
      // The nine-digit limit keeps parseInt from overflowing; "100\n" trims to "100" and is
      // dispatched as 100.
      int flag = Integer.parseInt(responseString.trim());
      activity.dispatchResult(flag);
    } else {
      activity.handler.sendEmptyMessage(8);
    }
  }
}
