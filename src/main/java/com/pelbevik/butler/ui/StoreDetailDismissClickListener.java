/*
 * Click listener whose only action is closing the activity's wheel dialog; nothing is sent.
 */
package com.pelbevik.butler.ui;

import android.view.View;

class StoreDetailDismissClickListener implements View.OnClickListener {
	StoreDetailDismissClickListener(StoreDetailActivity activity){
		this.activity=activity;
	}
	final StoreDetailActivity activity;
	@Override
	public void onClick(View v) {
		activity.wheelDialog.dismiss();
	}

}
