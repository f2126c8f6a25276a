/*
 * Turns the re-bind screen's numeric message codes into UI effects on the handler's thread. Most
 * codes show a toast from a named string resource, 7 dismisses the dialog and 8 advances the
 * countdown. Codes 3, 7 and 8 are posted by the HTTP handler, the delay task and the timer task.
 * Unknown codes are ignored.
 */
package com.pelbevik.butler.ui;

import android.os.Handler;
import android.os.Message;

import com.pelbevik.butler.util.ResourceUtils;
import com.pelbevik.butler.util.ToastUtils;

class ReBindPhoneHandler extends Handler {

    final ReBindPhoneActivity activity;

    ReBindPhoneHandler(ReBindPhoneActivity activity) {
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
            // A service error is shown inside the progress dialog when one exists and as a toast
            // otherwise, so it is visible either way.
            case 3:
                if (activity.pDialog != null) {
                    int errorId = ResourceUtils.getStringId(activity.appContext, "service_exception");
                    activity.showProgressDialog(errorId, 1);
                } else
                    ToastUtils.show(activity.appContext, ResourceUtils.getStringId(activity.appContext, "service_exception"));
                break;
            case 4:
                ToastUtils.show(activity.appContext, ResourceUtils.getStringId(activity.appContext, "wrong_vaild_code"));
                break;
            case 5:
                ToastUtils.show(activity.appContext, ResourceUtils.getStringId(activity.appContext, "mobile_number_isBinded"));
                break;
            case 6:
                ToastUtils.show(activity.appContext, ResourceUtils.getStringId(activity.appContext, "checkout_failure"));
                break;
            case 7:
                activity.dismissDialog();
                break;
            case 8:
                activity.tickCountdown();
                break;
        }
    }
}
