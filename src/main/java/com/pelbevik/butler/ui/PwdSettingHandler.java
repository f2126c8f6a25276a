/*
 * Turns message codes from the password screen into feedback. Most codes show a toast from a
 * string resource looked up by name, 8 shows a service-exception dialog, and 10 closes the dialog
 * through dismissDialog. Codes with no case are ignored.
 */
package com.pelbevik.butler.ui;

import android.os.Handler;
import android.os.Message;

import com.pelbevik.butler.util.ResourceUtils;
import com.pelbevik.butler.util.ToastUtils;

class PwdSettingHandler extends Handler {
  
  final PwdSettingActivity activity;

  PwdSettingHandler(PwdSettingActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      // Codes 1, 2, 3 and 11 come from PwdSettingClickListener's input checks, 10 from
      // PwdSettingDelayTask, and 8 from PwdSettingResponseHandler on a failure or an unusable
      // reply.
      case 1:
        ToastUtils.show(activity.appContext,ResourceUtils.getStringId(activity.appContext, "forbidden_empty_pwd"));//禁止输入空密码
        break;
      case 2:
        ToastUtils.show(activity.appContext,ResourceUtils.getStringId(activity.appContext, "short_pwd"));//密码小于6位
        break;
      case 3:
        ToastUtils.show(activity.appContext,ResourceUtils.getStringId(activity.appContext, "pwd_not_equals"));//两次密码不一致
        break;
      case 4:
        ToastUtils.show(activity.appContext,ResourceUtils.getStringId(activity.appContext, "phone_number_format_erro"));//手机号码格式错误
        break;
      case 5:
        ToastUtils.show(activity.appContext,ResourceUtils.getStringId(activity.appContext, "auth_code_format_erro"));//验证码格式错误
        break;
      case 6:
        ToastUtils.show(activity.appContext,ResourceUtils.getStringId(activity.appContext, "phone_number_not_exit"));//手机号码不存在
        break;
      case 7: 
        ToastUtils.show(activity.appContext,ResourceUtils.getStringId(activity.appContext, "pwd_format_erro"));//密码格式错误
        break;
      case 8: 
        // The service-exception dialog appears only when pDialog already exists; otherwise code 8
        // has no visible effect.
        if (activity.pDialog != null) {
          int msg_ = ResourceUtils.getStringId(activity.appContext, "service_exception");//服务异常
          activity.showProgressDialog(msg_,1);
        }
        break;
      case 9: 
    	//验证失败
        ToastUtils.show(activity.appContext,ResourceUtils.getStringId(activity.appContext, "checkout_failure"));
        break;
      case 10: 
        activity.dismissDialog();
        break;
      case 11: 
        ToastUtils.show(activity.appContext,ResourceUtils.getStringId(activity.appContext, "long_pwd"));//密码大于20位
        break;
      // -1 is the no-network toast, the same code FeedbackMessageHandler uses for it.
      case -1: 
        ToastUtils.show(activity.appContext, ResourceUtils.getStringId(activity.appContext, "no_network_connection_toast"));//没有网络~
        break;
    }
  }
}
