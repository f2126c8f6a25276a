/*
 * Acts on messages for the canceled-orders fragment: code 1 ends the pull-to-refresh animation,
 * and code 2 first stores and shows the load_fail image with load_again text, then ends it; other
 * codes are ignored.
 */
package com.pelbevik.butler.fragment;

import android.os.Handler;
import android.os.Message;

import com.pelbevik.butler.util.ResourceUtils;

class CanceledOrderHandler extends Handler {
	final CanceledOrderFragment fragment;

	CanceledOrderHandler(CanceledOrderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			fragment.refreshListView.onRefreshComplete();
			break;
		case 2:
			fragment.errorImageRes = ResourceUtils.getDrawableId(fragment.context, "load_fail");
			fragment.errorTextRes = ResourceUtils.getStringId(fragment.context, "load_again");
			fragment.showError(fragment.errorImageRes, fragment.errorTextRes);
			fragment.refreshListView.onRefreshComplete();
			break;

		}
	}
}
