package com.pelbevik.butler.fragment;

import android.view.View;

/**
 * Reads dragLayout on each click, so the fragment must have set it before the first click.
 */
class MerchantsBBSMenuClickListener implements View.OnClickListener {

	final MerchantsBBSFragment merchantsBBSFragment;
	MerchantsBBSMenuClickListener(MerchantsBBSFragment merchantsBBSFragment) {
		this.merchantsBBSFragment = merchantsBBSFragment;
	}

	@Override
	public void onClick(View v) {
		// A click only toggles the drag layout that holds the side menu.
		merchantsBBSFragment.dragLayout.toggle();
	}
}
