/*
 * Validates the two trimmed password fields and sends the first failing code to the activity's
 * handler. submitPassword runs only when both fields are 6 to 20 characters long and equal.
 */
package com.pelbevik.butler.ui;

import android.view.View;

import com.pelbevik.butler.util.StringUtil;

/**
 * 提交密码监听
 *
 */
class PwdSettingClickListener implements View.OnClickListener {
  
  final PwdSettingActivity activity;

  PwdSettingClickListener(PwdSettingActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    String password = activity.passwordInput.getText().toString().trim();
    String passwordRepeat = activity.confirmInput.getText().toString().trim();
    if (StringUtil.isEmpty(password) || StringUtil.isEmpty(passwordRepeat)) {
    	//禁止输入空密码
      activity.handler.sendEmptyMessage(1);
    } else {
      // An empty field sends 1, fewer than six characters 2, more than twenty 11, and a mismatch
      // 3; "abc123" and "abc124" pass the length checks and send 3.
      if (StringUtil.length(password) < 6 || StringUtil.length(passwordRepeat) < 6) {
    	//短于6位
        activity.handler.sendEmptyMessage(2);
      } else if (StringUtil.length(password) > 20 || StringUtil.length(passwordRepeat) > 20) {
    	  activity.handler.sendEmptyMessage(11);
      } else {
        if (!password.equals(passwordRepeat)) {
        	//两次密码不一致
          activity.handler.sendEmptyMessage(3);
        } else {
          activity.submitPassword();
        }
      }
    }
  }
}
