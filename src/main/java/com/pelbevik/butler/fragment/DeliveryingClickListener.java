/*
 * Forwards a tap on its view to the owning fragment's onResume, so the tap re-runs the fragment's
 * resume work.
 */
package com.pelbevik.butler.fragment;

import android.view.View;

class DeliveryingClickListener implements View.OnClickListener {
	final DeliveryingFragment fragment;
	DeliveryingClickListener(
			DeliveryingFragment deliveryingFragment) {
		this.fragment = deliveryingFragment;
	}

	@Override
	public void onClick(View v) {
		// Ignored unless canLoad is set.
		if (fragment.canLoad)
			fragment.onResume();
	}
}
