/*
 * Sends a tap on its view to the owning fragment's onResume, so the tap repeats the fragment's
 * resume work.
 */
package com.pelbevik.butler.fragment;

import android.view.View;

class WaitingOrdersClickListener implements View.OnClickListener {
	final WaitingOrdersFragment fragment;
	WaitingOrdersClickListener(
			WaitingOrdersFragment waitingOrdersFragment) {
		this.fragment = waitingOrdersFragment;
	}

	@Override
	public void onClick(View v) {
		// Ignored unless canLoad is set.
		if (fragment.canLoad)
			fragment.onResume();
	}
}
