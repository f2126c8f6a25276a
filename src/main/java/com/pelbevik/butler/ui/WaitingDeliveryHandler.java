/*
 * Handler for the waiting-delivery screen. Besides local codes, it receives server status codes
 * posted unchanged by the status reply handler, so 1, 2, 6 and 100 also act as server replies. It
 * drives the order and error views, alerts, toasts and printing.
 */
package com.pelbevik.butler.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.pelbevik.butler.R;
import com.pelbevik.butler.util.ResourceUtils;
import com.pelbevik.butler.util.ToastUtils;

class WaitingDeliveryHandler extends Handler {
	WaitingDeliveryHandler(WaitingDeliveryActivity activity) {
		this.activity = activity;
	}

	final WaitingDeliveryActivity activity;

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			// Posting 5 queues the alert dismissal instead of running it immediately.
			activity.handler.sendEmptyMessage(5);
			activity.finishWithResult();
			break;

		case -1:
			ToastUtils.show(activity.appContext,
					ResourceUtils.getStringId(activity.appContext, "no_network_connection_toast"));
			break;
		case 1:
			activity.progressMsgId = ResourceUtils.getStringId(activity.appContext,
					"order_handled");
			activity.showProgress(activity.progressMsgId, 1);
			break;
		case 2:
			activity.progressMsgId = ResourceUtils.getStringId(activity.appContext,
					"wrong_delivery_type");
			activity.showProgress(activity.progressMsgId, 1);
			break;
		case 3:
			activity.orderDetailLayout.setVisibility(View.VISIBLE);
			activity.emptyLayout.setVisibility(View.GONE);
			break;
		case 4:
			activity.loadingLayout.setVisibility(View.GONE);
			activity.errorLayout.setVisibility(View.VISIBLE);
			activity.errorImage.setImageResource(R.drawable.load_fail);
			break;
		case 5:
			if (activity.sweetAlert != null) {
				activity.sweetAlert.dismiss();
			}
			break;
		case 6:
			activity.progressMsgId = ResourceUtils.getStringId(activity.appContext,
					"update_fail");
			activity.showProgress(activity.progressMsgId, 1);
			break;
		case 101:
			// Printing is skipped when no printer helper is set.
			if (activity.printerHelper != null) {
				activity.printerHelper.printOrder(activity.order, activity.shopId);
			}
			break;


		case 102: {
			// msg.obj must hold a String; any other type throws ClassCastException here.
			String msgStr = (String) msg.obj;
			ToastUtils.show(activity.appContext, msgStr);
			break;
		}
		// Handled exactly like 102.
		case 103: {
			String msgStr = (String) msg.obj;
			ToastUtils.show(activity.appContext, msgStr);
			break;
		}
		// Unknown codes, such as an unexpected server status, are ignored.
		default:
			break;
		}
	}
}
