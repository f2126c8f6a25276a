/*
 * Dismisses the logout dialog on click and takes no other step, unlike the listener that also
 * stops push and logs out.
 */
package com.pelbevik.butler.fragment;

import android.view.View;

import com.pelbevik.butler.view.LogoutDialog;

class DismissDialogClickListener implements View.OnClickListener {
	private final LogoutDialog dialog;
	final MoreSettingFragment fragment;

	DismissDialogClickListener(MoreSettingFragment fragment, LogoutDialog logoutdialog) {
		this.fragment = fragment;
		dialog = logoutdialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
