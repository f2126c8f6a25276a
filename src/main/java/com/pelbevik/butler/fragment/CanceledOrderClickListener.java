/*
 * Turns a tap on its view into a call to the owning fragment's onResume, repeating whatever the
 * fragment does on resume.
 */
package com.pelbevik.butler.fragment;

import android.view.View;

class CanceledOrderClickListener implements View.OnClickListener {
	final CanceledOrderFragment fragment;
	CanceledOrderClickListener(
			CanceledOrderFragment canceledOrderFragment) {
		this.fragment = canceledOrderFragment;
	}

	@Override
	public void onClick(View v) {
		// Only acts while canLoad is set.
		if (fragment.canLoad)
			fragment.onResume();
	}
}
