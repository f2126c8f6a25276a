/*
 * Applies handler messages to the refused-orders fragment: code 2, which RefusedOrdersJsonHandler
 * posts when a request fails or its reply can't be read, saves and shows the load_fail image with
 * load_again text. Codes 1 and 2 then both end pull-to-refresh, and any other code does nothing.
 */
package com.pelbevik.butler.fragment;

import android.os.Handler;
import android.os.Message;

import com.pelbevik.butler.util.ResourceUtils;

class RefusedOrdersHandler extends Handler {
	final RefusedOrdersFragment fragment;

	RefusedOrdersHandler(RefusedOrdersFragment refusedordersfragment) {
		fragment = refusedordersfragment;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		
		case 1:
			fragment.pullToRefresh.onRefreshComplete();
			break;
		
		case 2:
			fragment.errorImageRes = ResourceUtils.getDrawableId(fragment.context, "load_fail");
			fragment.errorTextRes = ResourceUtils.getStringId(fragment.context, "load_again");
			fragment.showError(fragment.errorImageRes, fragment.errorTextRes);
			fragment.pullToRefresh.onRefreshComplete();
			break;
		}
	}
}
