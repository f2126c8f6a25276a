/*
 * Applies message codes to the fragment's list on this handler's thread. Code 1 ends the
 * pull-to-refresh state. Code 2 looks up drawable load_fail and string load_again by name, keeps
 * their ids on the fragment, calls showError with them and then ends the refresh. Other codes fall
 * through.
 */
package com.pelbevik.butler.fragment;

import android.os.Handler;
import android.os.Message;

import com.pelbevik.butler.util.ResourceUtils;

class LossOrdersHandler extends Handler {

	final LossOrdersFragment fragment;

	LossOrdersHandler(LossOrdersFragment lossOrdersFragment) {
		this.fragment = lossOrdersFragment;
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
			fragment.showError(fragment.errorImageRes, fragment.errorTextRes);
			fragment.refreshListView.onRefreshComplete();
			break;
		}
	}
	
}
