/*
 * On confirm, posts message 2 to the activity's handler, then closes the wheel dialog.
 */
package com.pelbevik.butler.ui;

import android.view.View;

class StoreStatusConfirmClickListener implements View.OnClickListener {

	StoreStatusConfirmClickListener(StoreStatusActivity activity) {
		this.activity=activity;
	}
	final StoreStatusActivity activity;
	
	@Override
	public void onClick(View v) {
		//立即打烊/确认开业
				activity.handler.sendEmptyMessage(2);
		activity.wheelDialog.dismiss();
	}

}
