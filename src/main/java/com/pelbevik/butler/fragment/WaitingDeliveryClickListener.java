package com.pelbevik.butler.fragment;

import android.view.View;

/**
 * Tapping the error view retries by re-running the fragment's resume path.
 */
class WaitingDeliveryClickListener implements View.OnClickListener {
	final WaitingDeliveryFragment fragment;
	WaitingDeliveryClickListener(
			WaitingDeliveryFragment waitingDeliveryFragment) {
		this.fragment = waitingDeliveryFragment;
	}

	@Override
	public void onClick(View v) {
		// Only retries while canLoad is set; otherwise the tap is ignored.
		if (fragment.canLoad)
			fragment.onResume();
	}
}
