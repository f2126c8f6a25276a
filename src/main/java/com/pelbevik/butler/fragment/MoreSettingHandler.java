/*
 * Shows toasts for the more-settings fragment on the handler's thread: 1 is no network connection,
 * 2 is failed connection, and 3 is no new version.
 */
package com.pelbevik.butler.fragment;

import android.os.Handler;
import android.os.Message;

import com.pelbevik.butler.util.ResourceUtils;
import com.pelbevik.butler.util.ToastUtils;

class MoreSettingHandler extends Handler {
	final MoreSettingFragment moreSettingFragment;
	MoreSettingHandler(MoreSettingFragment moreSettingFragment) {
		this.moreSettingFragment = moreSettingFragment;
	}

	@Override
	public void handleMessage(Message msg) {
		// In this package, the shop request posts 2 and the update listener posts 3; unmatched
		// what values are ignored.
		switch (msg.what) {
		case 1:
			ToastUtils.show(moreSettingFragment.context, ResourceUtils.getStringId(moreSettingFragment.context, "no_network_connection_toast"));
			break;
		case 2:
			ToastUtils.show(moreSettingFragment.context, ResourceUtils.getStringId(moreSettingFragment.context, "fail_connect"));
			break;
		case 3:
			ToastUtils.show(moreSettingFragment.context, ResourceUtils.getStringId(moreSettingFragment.context, "no_new_version"));
			break;
		}
	}

}
