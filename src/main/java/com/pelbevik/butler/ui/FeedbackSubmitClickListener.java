/*
 * Reads the phone and feedback fields into the activity and checks them in order. The first
 * failing check sends its code to the activity's handler, and submitFeedback runs only when every
 * check passes.
 */
package com.pelbevik.butler.ui;

import android.view.View;

import com.pelbevik.butler.util.StringUtil;

/**
 * 提交反馈信息
 * */
class FeedbackSubmitClickListener implements View.OnClickListener {
  
  final OpinionFeedbackActivity activity;

  FeedbackSubmitClickListener(OpinionFeedbackActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.phoneNumber = activity.phoneInput.getText().toString();
    activity.feedbackContent = activity.feedbackInput.getText().toString();
    // Empty phone sends 1, bad format 8, empty feedback 2, and fewer than five characters by
    // StringUtil.length 3; a valid phone with "ok" sends 3.
    if (StringUtil.isEmpty(activity.phoneNumber)) {
    	//联系电话不为空
      activity.handler.sendEmptyMessage(1);
    } else if (!StringUtil.isPhoneNumber(activity.phoneNumber)) {
    	//手机号码格式错误
      activity.handler.sendEmptyMessage(8);
    }else if (StringUtil.isEmpty(activity.feedbackContent)) {
    	//反馈信息
      activity.handler.sendEmptyMessage(2);
    } else if (StringUtil.length(activity.feedbackContent) < 5) {
    	//反馈信息不少于5字
      activity.handler.sendEmptyMessage(3);
    }else {
      activity.submitFeedback();
    }
  }
}
