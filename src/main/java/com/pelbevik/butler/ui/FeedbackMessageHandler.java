/*
 * Turns numeric message codes from the feedback screen into user feedback. Codes -1, 1, 2, 3 and 8
 * show a toast from a string resource looked up by name. Codes 4 to 6 store a result string id in
 * spareCount and show the activity's dialog, and 7 dismisses that dialog. Codes with no case are
 * ignored.
 */
package com.pelbevik.butler.ui;

import android.os.Handler;
import android.os.Message;

import com.pelbevik.butler.util.ResourceUtils;
import com.pelbevik.butler.util.ToastUtils;

class FeedbackMessageHandler extends Handler {
  
  final OpinionFeedbackActivity activity;

  FeedbackMessageHandler(OpinionFeedbackActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      case -1:
       ToastUtils.show(activity.appContext, ResourceUtils.getStringId(activity.appContext, "no_network_connection_toast"));
        break;
        
      case 1:
        ToastUtils.show(activity.appContext, ResourceUtils.getStringId(activity.appContext, "empty_phone_number"));//请填写联系电话
        break;
      case 2:
        ToastUtils.show(activity.appContext, ResourceUtils.getStringId(activity.appContext, "feed_back_not_null"));//您是否还有什么要对我们说的呢？
        break;
      case 3:
        ToastUtils.show(activity.appContext, ResourceUtils.getStringId(activity.appContext, "feed_back_limit"));//反馈信息最少5个字哦~
        break;
      case 4:
        // Codes 4 and 5 pass 1 as the second argument of showProgressDialog, while code 6 passes
        // 2; the string id is kept in spareCount before the call.
        activity.spareCount = ResourceUtils.getStringId(activity.appContext, "phone_number_not_exit");//手机号码不存在
        activity.showProgressDialog(activity.spareCount, 1);
        break;
      case 5:
        activity.spareCount =  ResourceUtils.getStringId(activity.appContext, "service_exception");//服务异常
        activity.showProgressDialog(activity.spareCount, 1);
        break;
      case 6:
        activity.spareCount =  ResourceUtils.getStringId(activity.appContext, "submit_ok");//提交成功
        activity.showProgressDialog(activity.spareCount, 2);
        break;
      case 7:
        // pDialog may never have been created, so the null check lets code 7 arrive at any time
        // without effect.
        if (activity.pDialog != null) {
          activity.pDialog.dismiss();
        }
        break;
      case 8:
        ToastUtils.show(activity.appContext,ResourceUtils.getStringId(activity.appContext, "phone_number_format_erro"));//手机号码格式错误
        break;
    }
  }
}
