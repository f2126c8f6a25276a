/*
 * Applies the waiting-order screen's message codes on the handler's thread. Codes 1, 2 and 6 put a
 * status string into updatingMessageId and show it through showProgressMessage. Codes 3 and 4
 * switch between the detail and error layouts, 5 dismisses the progress dialog, and 100 to 103
 * finish, print or toast. SelfWaitingOrderTextHandler posts numeric server replies here unchanged,
 * so server results share this code space.
 */
package com.pelbevik.butler.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.pelbevik.butler.R;
import com.pelbevik.butler.util.ResourceUtils;
import com.pelbevik.butler.util.ToastUtils;

// 处理更新的handler(线程间通信，线程间以消息的方式进行通信)
class SelfWaitingOrderHandler extends Handler {

    final SelfWaitingOrderActivity activity;

    SelfWaitingOrderHandler(SelfWaitingOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.updatingMessageId = ResourceUtils.getStringId(
                        activity.appContext, "order_handled");
                activity.showProgressMessage(activity.updatingMessageId, 1);
                break;
            case 2:
                activity.updatingMessageId = ResourceUtils.getStringId(
                        activity.appContext, "wrong_delivery_type");
                activity.showProgressMessage(activity.updatingMessageId, 1);
                break;
            case 3:
                activity.detailLayout.setVisibility(View.VISIBLE);
                activity.emptyLayout.setVisibility(View.GONE);
                break;
            case 4:
                activity.loadingLayout.setVisibility(View.GONE);
                activity.errorLayout.setVisibility(View.VISIBLE);
                activity.errorImage.setImageResource(R.drawable.load_fail);
                break;
            case 5:
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                }
                break;
            case 6:
                activity.updatingMessageId = ResourceUtils.getStringId(
                        activity.appContext, "update_fail");
                activity.showProgressMessage(activity.updatingMessageId, 1);
                break;
            // 100 queues 5 rather than dismissing inline, so finishWithResult is called before the
            // dismissal is handled.
            case 100:
                activity.handler.sendEmptyMessage(5);
                activity.finishWithResult();
                break;
            case 101:
                // Prints the activity's current order with its shopId; with no printer set, this
                // code does nothing.
                if (activity.printer != null) {
                    activity.printer.printOrder(activity.order, activity.shopId);
                }
                break;
            case 102:
                // 102 and 103 expect msg.obj to hold the toast text as a String; the cast fails
                // for any other object.
                String initError = (String) msg.obj;
                ToastUtils.show(activity.appContext, initError);
                break;
            case 103:
                String eventError = (String) msg.obj;
                ToastUtils.show(activity.appContext, eventError);
                break;
            case -1:
                ToastUtils.show(activity.appContext, ResourceUtils.getStringId(
                        activity.appContext, "no_network_connection_toast"));
                break;
        }
    }
}
