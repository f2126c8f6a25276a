/*
 * Receives a dialog button status and returns for every value, so no button press leads to any
 * action here.
 */
package com.pelbevik.butler.fragment;

import com.umeng.update.UmengDialogButtonListener;

class MoreSettingDialogListener implements UmengDialogButtonListener {
	final MoreSettingFragment fragment;

	MoreSettingDialogListener(MoreSettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(int status) {
		switch (status) {
		default:
			return;
		}
	}
}
