/*
 * Applies the activity's messages on the handler's thread. Code 3 shows the detail layout, 4 shows
 * the error image and 5 dismisses the progress dialog. Codes 1, 2 and 6 store a string id in
 * updateTipResId and hand it to updateProgress. Code 100 queues message 5 and calls returnResult,
 * and codes with no case do nothing.
 */
package com.pelbevik.butler.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.pelbevik.butler.R;
import com.pelbevik.butler.util.ResourceUtils;
import com.pelbevik.butler.util.ToastUtils;

/**
 *	About: 在主线程中处理配送中页面的消息
 */
class DeliveringHandler extends Handler {
	private final DeliveryingActivity activity;
	DeliveringHandler(final DeliveryingActivity activity) {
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
			// The null check lets message 5 arrive before any progress dialog exists.
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
			}
			break;
		case 1:
			activity.updateTipResId = ResourceUtils.getStringId(activity.appContext, "order_handled");
			activity.updateProgress(activity.updateTipResId, 1);
			break;
		case 2:
			activity.updateTipResId = ResourceUtils.getStringId(activity.appContext, "wrong_delivery_type");
			activity.updateProgress(activity.updateTipResId, 1);
			break;
		case 100:
			// Message 5 is only queued, so the dialog is dismissed after returnResult returns.
			activity.handler.sendEmptyMessage(5);
			activity.returnResult();
			break;
		case 6:
			activity.updateTipResId = ResourceUtils.getStringId(activity.appContext, "update_fail");
			activity.updateProgress(activity.updateTipResId, 1);
			break;
		}
	}
}
