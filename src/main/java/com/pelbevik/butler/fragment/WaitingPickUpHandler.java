/*
 * Applies message codes to the fragment's list on this handler's thread. Code 1 ends the
 * pull-to-refresh state. Code 2 stores the ids of drawable load_fail and string load_again on the
 * fragment, shows them through showErrorView, then ends the refresh. Other codes do nothing.
 */
package com.pelbevik.butler.fragment;

import android.os.Handler;
import android.os.Message;

import com.pelbevik.butler.util.ResourceUtils;

class WaitingPickUpHandler  extends Handler {
	final WaitingPickUpFragment fragment;
	
	WaitingPickUpHandler(WaitingPickUpFragment waitingPickUpFragment) {
		this.fragment = waitingPickUpFragment;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			fragment.refreshListView.onRefreshComplete();
			break;
		case 2:
			fragment.errorImageRes = ResourceUtils.getDrawableId(fragment.context, "load_fail");
			fragment.errorTextRes = ResourceUtils.getStringId(fragment.context,
					"load_again");
			fragment.showErrorView(fragment.errorImageRes, fragment.errorTextRes);
			fragment.refreshListView.onRefreshComplete();
			break;
		}
	}
}
