package com.pelbevik.butler.ui;

import android.content.ComponentName;

import com.loopj.android.http.TextHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.pelbevik.butler.util.LogUtil;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

/**
 * 提交配送费信息回调
 *
 */
class PriceSettingTextResponseHandler extends TextHttpResponseHandler {
  
  final PriceSettingActivity activity;

  PriceSettingTextResponseHandler(PriceSettingActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onFailure(int statusCode, Header[] headers, String responseString,
      Throwable throwable) {
    MobclickAgent.reportError(activity.appContext, throwable);
    activity.handler.sendEmptyMessage(2);
  }

  @Override
  public void onSuccess(int statusCode, Header[] headers, String responseString) {
    // A body that is not a bare integer (surrounding whitespace aside) is a failure too.
    if (statusCode == HttpStatus.SC_OK && responseString.trim().matches("-?\\d{1,9}")) {
      // 100=成功，
      LogUtil.log(PriceSettingActivity.logTag,"____________onSuccess____________"+responseString.toString());
      // 100 means saved: the dialog closes and the store detail screen opens. 1 means failure. Any
      // other number does nothing.
      int result = Integer.parseInt(responseString.trim());
      if (result == 100) {
        activity.handler.sendEmptyMessage(1);
        ComponentName comp = new ComponentName(activity, StoreDetailActivity.class);
        activity.openActivity(comp);
      } else if(result ==1) {
        activity.handler.sendEmptyMessage(2);
      }
    } else {
      activity.handler.sendEmptyMessage(2);
    }
  }
}
