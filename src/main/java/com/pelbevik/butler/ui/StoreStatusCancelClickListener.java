/*
 * Click listener that closes the status dialog without posting any message.
 */
package com.pelbevik.butler.ui;

import android.view.View;

class StoreStatusCancelClickListener implements View.OnClickListener {

	StoreStatusCancelClickListener(StoreStatusActivity activity) {
		this.activity=activity;
	}
	final StoreStatusActivity activity;
	@Override
	public void onClick(View v) {
		activity.wheelDialog.dismiss();
	}

}
