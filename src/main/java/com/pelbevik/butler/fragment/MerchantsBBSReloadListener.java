package com.pelbevik.butler.fragment;

import android.view.View;

class MerchantsBBSReloadListener implements View.OnClickListener {

	final MerchantsBBSFragment merchantsBBSFragment;
	MerchantsBBSReloadListener(MerchantsBBSFragment merchantsBBSFragment) {
		this.merchantsBBSFragment = merchantsBBSFragment;
	}

	@Override
	public void onClick(View v) {
		// A click only toggles the drag layout; the page is not reloaded here.
		merchantsBBSFragment.dragLayout.toggle();
	}
}
