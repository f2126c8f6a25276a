/*
 * Turns the result codes of a cancel-order request into screen changes on the handler's thread.
 * Code 100 dismisses the progress dialog and opens MainActivity. Codes 1, 2, 3, 6 and 200 look up
 * a string resource by name, keep its id in progressMessageId and pass it to showResultAndFinish.
 * Codes -1 and 4 only show a toast, and codes with no case are ignored.
 */
package com.pelbevik.butler.ui;

import android.content.ComponentName;
import android.os.Handler;
import android.os.Message;

import com.pelbevik.butler.util.ResourceUtils;
import com.pelbevik.butler.util.ToastUtils;

/**
 *	About: 在主线程中处理取消订单请求返回的消息
 */
class CancelReasonHandler extends Handler {
	private final CancelReasonActivity activity;

	CancelReasonHandler(final CancelReasonActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 100:
				// The dismiss is only queued, so it is handled after openActivity returns.
				activity.handler.sendEmptyMessage(5);
				ComponentName cn = new ComponentName(activity, MainActivity.class);
				activity.openActivity(cn, true);
				break;
			case 5:
				// The null check lets message 5 arrive before any progress dialog exists.
				if (activity.progressDialog != null) {
					activity.progressDialog.dismiss();
				}
				break;
			case 1:
				activity.progressMessageId = ResourceUtils.getStringId(activity.appContext, "order_no_exit");
				activity.showResultAndFinish(activity.progressMessageId, 1);
				break;
			case 2:
				activity.progressMessageId = ResourceUtils.getStringId(activity.appContext, "wrong_order_status");
				activity.showResultAndFinish(activity.progressMessageId, 1);
				break;
			case 3:
				activity.progressMessageId = ResourceUtils.getStringId(activity.appContext, "wrong_delivery_type");
				activity.showResultAndFinish(activity.progressMessageId, 1);
				break;
			// Shown as a toast rather than through showResultAndFinish, so progressMessageId keeps its
			// last value.
			case -1:
				ToastUtils.show(activity.appContext,
						ResourceUtils.getStringId(activity.appContext, "no_network_connection_toast"));
				break;
			// CancelReasonSubmitListener sends this code when the typed reason is empty or shorter
			// than five characters.
			case 4:
				ToastUtils.show(activity.appContext, 
						ResourceUtils.getStringId(activity.appContext, "cancel_order_length_limit"));
				break;
			case 6:
				activity.progressMessageId = ResourceUtils.getStringId(activity.appContext, "update_fail");
				activity.showResultAndFinish(activity.progressMessageId, 1);
				break;
			case 200:
				activity.progressMessageId = ResourceUtils.getStringId(activity.appContext, "order_cancel_fail");
				activity.showResultAndFinish(activity.progressMessageId, 1);
				break;
		}
	}
}
