/*
 * On confirm, starts the delivery setting update first, then closes the wheel dialog.
 */
package com.pelbevik.butler.ui;

import android.view.View;

class StoreDetailConfirmClickListener implements View.OnClickListener {
	StoreDetailConfirmClickListener(StoreDetailActivity activity){
		this.activity=activity;
	}
	final StoreDetailActivity activity;
	@Override
	public void onClick(View v) {
		activity.updateDeliverySetting();
		activity.wheelDialog.dismiss();
	}

}
