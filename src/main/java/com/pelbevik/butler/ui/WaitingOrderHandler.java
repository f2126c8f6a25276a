/*
 * Applies the activity's messages on the handler's thread. Code 3 shows the detail layout, 4 shows
 * the error image and 5 dismisses the loading dialog. Codes 1, 2 and 6 store a string id in
 * updatingMsgId and pass it to showLoadingDialog. Code 100 queues message 5 and calls
 * finishWithResult, 101 prints the order, and 102 and 103 toast the String in msg.obj.
 */
package com.pelbevik.butler.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.pelbevik.butler.R;
import com.pelbevik.butler.util.ResourceUtils;
import com.pelbevik.butler.util.ToastUtils;

/**
 *	About: 在主线程中处理待接单页面的消息
 */
class WaitingOrderHandler extends Handler {
	private final WaitingOrderActivity activity;
	WaitingOrderHandler(final WaitingOrderActivity activity) {
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case -1:
			ToastUtils.show(activity.appContext, 
					ResourceUtils.getStringId(activity.appContext, "no_network_connection_toast"));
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
			// The null check lets message 5 arrive before any loading dialog exists.
			if (activity.loadingDialog != null) {
				activity.loadingDialog.dismiss();
			}
			break;
		case 1:
			activity.updatingMsgId = ResourceUtils.getStringId(activity.appContext, "order_handled");
			activity.showLoadingDialog(activity.updatingMsgId, 1);
			break;
		case 2:
			activity.updatingMsgId = ResourceUtils.getStringId(activity.appContext, "order_no_exit");
			activity.showLoadingDialog(activity.updatingMsgId, 1);
			break;
		case 100:
			// Message 5 is only queued, so the dialog is dismissed after finishWithResult returns.
			activity.handler.sendEmptyMessage(5);
			activity.finishWithResult();
			break;
		case 6:
			activity.updatingMsgId = ResourceUtils.getStringId(activity.appContext, "update_fail");
			activity.showLoadingDialog(activity.updatingMsgId, 1);
			break;
		case 101:
			if (activity.printer != null) {
				activity.printer.printOrder(activity.order, activity.shopId);
			}
			break;
		case 102:
			// msg.obj must be a String here, or the cast throws.
			String initError = (String) msg.obj;
			ToastUtils.show(activity.appContext, initError);
			break;
		case 103:
			String eventError = (String) msg.obj;
			ToastUtils.show(activity.appContext, eventError);
			break;
		}
	}
}
