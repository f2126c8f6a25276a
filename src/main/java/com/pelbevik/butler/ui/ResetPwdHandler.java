/*
 * Maps the password-reset screen's message codes to UI effects on the handler's thread. Validation
 * and server result codes show toasts from named string resources, 6 reports a service error in
 * the progress dialog and 8 dismisses the dialog. Codes come from the click listener, the HTTP
 * handler and the delay task; unknown codes are ignored.
 */
package com.pelbevik.butler.ui;

import android.os.Handler;
import android.os.Message;

import com.pelbevik.butler.util.ResourceUtils;
import com.pelbevik.butler.util.ToastUtils;

class ResetPwdHandler extends Handler {

    final ResetPwdActivity activity;

    ResetPwdHandler(ResetPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case -1:
                ToastUtils.show(activity.appContext, ResourceUtils.getStringId(activity.appContext, "no_network_connection_toast"));
                break;
            case 1:
                ToastUtils.show(activity.appContext, ResourceUtils.getStringId(activity.appContext, "forbidden_empty_pwd"));
                break;
            case 2:
                ToastUtils.show(activity.appContext, ResourceUtils.getStringId(activity.appContext, "short_pwd"));
                break;
            case 3:
                ToastUtils.show(activity.appContext, ResourceUtils.getStringId(activity.appContext, "pwd_not_equals"));
                break;
            case 4:
                ToastUtils.show(activity.appContext, ResourceUtils.getStringId(activity.appContext, "wrong_old_pwd"));
                break;
            case 5:
                ToastUtils.show(activity.appContext, ResourceUtils.getStringId(activity.appContext, "erro_parameter"));
                break;
            case 6:
                // The service error id is stored in updateMsgId before display. With no progress
                // dialog this code shows nothing, unlike the toast-based codes.
                if (activity.progressDialog != null) {
                    activity.updateMsgId = ResourceUtils.getStringId(activity.appContext, "service_exception");
                    activity.showProgressMessage(activity.updateMsgId, 1);
                }
                break;
            // 7 is the too-long code posted by the click listener's more-than-20 check.
            case 7:
                ToastUtils.show(activity.appContext, ResourceUtils.getStringId(activity.appContext, "long_pwd"));
                break;
            case 8:
                activity.dismissDialog();
                break;
        }
    }
}
