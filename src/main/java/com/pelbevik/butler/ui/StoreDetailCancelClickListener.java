/*
 * Click listener that only closes the activity's wheel dialog and applies no change.
 */
package com.pelbevik.butler.ui;

import android.view.View;

class StoreDetailCancelClickListener implements View.OnClickListener {
	StoreDetailCancelClickListener(StoreDetailActivity activity){
		this.activity=activity;
	}
	final StoreDetailActivity activity;
	@Override
	public void onClick(View v) {
		activity.wheelDialog.dismiss();
	}

}
