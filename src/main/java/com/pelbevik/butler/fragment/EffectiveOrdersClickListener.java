/*
 * Routes a tap on its view to the owning fragment's onResume, making the tap repeat the fragment's
 * resume work.
 */
package com.pelbevik.butler.fragment;

import android.view.View;

class EffectiveOrdersClickListener implements View.OnClickListener {
	final EffectiveOrdersFragment fragment;
	
	EffectiveOrdersClickListener(
			EffectiveOrdersFragment effectiveOrdersFragment) {
		this.fragment = effectiveOrdersFragment;
	}
	
	@Override
	public void onClick(View v) {
		// Taps are ignored unless canLoad is set.
		if (fragment.canLoad)
			fragment.onResume();
	}
}
