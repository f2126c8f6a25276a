/*
 * Maps the password-recovery phone screen's message codes to UI effects on the handler's thread.
 * Most codes toast a named string resource, 3 reports a service error, 7 dismisses the dialog and
 * 8 forwards a countdown tick to onCountdownTick. Codes 3, 7 and 8 come from the HTTP handler, the
 * delay task and the timer task; unknown codes are ignored.
 */
package com.pelbevik.butler.ui;

import android.os.Handler;
import android.os.Message;

import com.pelbevik.butler.util.ResourceUtils;
import com.pelbevik.butler.util.ToastUtils;

class RetrievePwdPhoneSettingHandler extends Handler {

    final RetrievePwdPhoneSettingActivity activity;

    RetrievePwdPhoneSettingHandler(RetrievePwdPhoneSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case -1:
                ToastUtils.show(activity.appContext, ResourceUtils.getStringId(activity.appContext, "no_network_connection_toast"));
                break;
            case 1:
                ToastUtils.show(activity.appContext, ResourceUtils.getStringId(activity.appContext, "empty_phone_number"));
                break;
            case 2:
                ToastUtils.show(activity.appContext, ResourceUtils.getStringId(activity.appContext, "phone_number_format_erro"));
                break;
            // The service error goes into the progress dialog when one exists and falls back to a
            // toast otherwise, so it is shown either way.
            case 3:
                if (activity.progressDialog != null) {
                    int errorId = ResourceUtils.getStringId(activity.appContext, "service_exception");
                    activity.showProgressMessage(errorId, 1);
                } else
                    ToastUtils.show(activity.appContext, ResourceUtils.getStringId(activity.appContext, "service_exception"));
                break;
            case 4:
                ToastUtils.show(activity.appContext, ResourceUtils.getStringId(activity.appContext, "auth_code_format_erro"));
                break;
            case 5:
                ToastUtils.show(activity.appContext, ResourceUtils.getStringId(activity.appContext, "phone_number_not_exit"));
                break;
            case 6:
                ToastUtils.show(activity.appContext, ResourceUtils.getStringId(activity.appContext, "checkout_failure"));
                break;
            case 7:
                activity.dismissDialog();
                break;
            // The timer task posts 8 on each run.
            case 8:
                activity.onCountdownTick();
                break;
        }
    }
}
