/*
 * On click, builds a ComponentName for ReBindPhoneActivity and hands it to the activity's
 * openTargetActivity, which performs the launch.
 */
package com.pelbevik.butler.ui;

import android.content.ComponentName;
import android.view.View;

/**
 * 绑定跳转至更换手机号界面
 * */
class RebindPhoneClickListener implements View.OnClickListener {
  
  final MobileNumberBindActivity activity;

  RebindPhoneClickListener(MobileNumberBindActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
      ComponentName comp = new ComponentName(activity, ReBindPhoneActivity.class);
      activity.openTargetActivity(comp);
  }
}
