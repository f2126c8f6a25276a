package com.pelbevik.butler.fragment;

import android.view.View;

import com.pelbevik.butler.view.LogoutDialog;

/**
 * Closes the dialog, stops push for the fragment's context, and then logs out, in
 * that order.
 */
class LogoutClickListener implements View.OnClickListener {
	private final LogoutDialog dialog;
	final MoreSettingFragment fragment;

	LogoutClickListener(MoreSettingFragment fragment, LogoutDialog logoutdialog) {
		this.fragment = fragment;
		dialog = logoutdialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
		cn.jpush.android.api.JPushInterface.stopPush(fragment.context);
		fragment.logout();
	}
}
