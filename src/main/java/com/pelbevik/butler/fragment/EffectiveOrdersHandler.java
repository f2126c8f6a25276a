/*
 * Applies message codes to the fragment's list on this handler's thread. Code 1 ends the
 * pull-to-refresh state. Code 2 stores the ids of drawable load_fail and string load_again on the
 * fragment, shows them through showError, then ends the refresh. Other codes are ignored.
 */
package com.pelbevik.butler.fragment;

import android.os.Handler;
import android.os.Message;

import com.pelbevik.butler.util.ResourceUtils;

class EffectiveOrdersHandler extends Handler {
	
	final EffectiveOrdersFragment fragment;
	
	EffectiveOrdersHandler(EffectiveOrdersFragment effectiveOrdersFragment) {
		this.fragment = effectiveOrdersFragment;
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
