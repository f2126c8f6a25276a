package com.pelbevik.butler.fragment;

import android.view.View;

/**
 * Tapping the error view retries via the fragment's resume path.
 */
class DeliveryingClickListener implements View.OnClickListener {
	final DeliveryingFragment fragment;
	DeliveryingClickListener(
			DeliveryingFragment entranceGuardFragment) {
		this.fragment = entranceGuardFragment;
	}

	@Override
	public void onClick(View v) {
		// Ignored unless the loading flag is set.
		if (fragment.loading)
			fragment.onResume();
	}
}
