/*
 * Applies the activity's messages on the handler's thread. Code -1 shows a no-network toast and 1
 * reveals the scroll view. Code 2 swaps the loading layout for the error image, 101 prints the
 * order when printer is set, and 102 and 103 toast the text in msg.obj. Other codes are ignored.
 */
package com.pelbevik.butler.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.pelbevik.butler.R;
import com.pelbevik.butler.util.ResourceUtils;
import com.pelbevik.butler.util.ToastUtils;

class WaitingPickUpHandler extends Handler{

	private final WaitingPickUpActivity activity;

	WaitingPickUpHandler(final WaitingPickUpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case -1:
			ToastUtils.show(activity.appContext, 
					ResourceUtils.getStringId(activity.appContext, "no_network_connection_toast"));
			break;
		case 1:
			activity.scrollView.setVisibility(View.VISIBLE);
			activity.emptyLayout.setVisibility(View.GONE);
			break;
		case 2:
			activity.loadingLayout.setVisibility(View.GONE);
			activity.errorLayout.setVisibility(View.VISIBLE);
			activity.errorImage.setImageResource(R.drawable.load_fail);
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
