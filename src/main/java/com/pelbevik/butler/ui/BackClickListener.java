/*
 * Forwards a click on the view it is attached to into the activity's onBackPressed, as the back
 * key does.
 */
package com.pelbevik.butler.ui;

import android.view.View;

class BackClickListener implements View.OnClickListener {

	private final ZlineBaseActivity activity;

	BackClickListener(final ZlineBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
