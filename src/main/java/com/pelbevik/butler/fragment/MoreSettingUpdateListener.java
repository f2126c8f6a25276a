/*
 * Maps an update-check status to an action: 1 and 2 post message 3 (no-new-version toast), 3 calls
 * checkUpdate() on the fragment, and others do nothing.
 */
package com.pelbevik.butler.fragment;

import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

class MoreSettingUpdateListener implements UmengUpdateListener {
	final MoreSettingFragment moreSettingFragment;
	MoreSettingUpdateListener(MoreSettingFragment moreSettingFragment) {
		this.moreSettingFragment = moreSettingFragment;
	}

	@Override
	public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
		switch (updateStatus) {
		case 1:
		case 2:
			moreSettingFragment.handler.sendEmptyMessage(3);
			break;
		case 3:
			moreSettingFragment.checkUpdate();
			break;
		}
		
	}

}
