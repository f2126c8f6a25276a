/*
 * Routes a tap on its view to the owning fragment's onResume, so the tap repeats whatever the
 * fragment does on resume.
 */
package com.pelbevik.butler.fragment;

import android.view.View;

class WaitingPickUpClickListener implements View.OnClickListener {
	final WaitingPickUpFragment fragment;
	WaitingPickUpClickListener(
			WaitingPickUpFragment waitingPickUpFragment) {
		this.fragment = waitingPickUpFragment;
	}

	@Override
	public void onClick(View v) {
		// Taps are ignored unless canLoad is set.
		if (fragment.canLoad)
			fragment.onResume();
	}
}
