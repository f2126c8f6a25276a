/*
 * Starts the invoice update, then closes the wheel dialog without waiting for the reply.
 */
package com.pelbevik.butler.ui;

import android.view.View;

class StoreDetailInvoiceConfirmClickListener implements View.OnClickListener {
	StoreDetailInvoiceConfirmClickListener(StoreDetailActivity activity){
		this.activity=activity;
	}
	final StoreDetailActivity activity;
	@Override
	public void onClick(View v) {
		//设置发票
		activity.updateInvoice();
		activity.wheelDialog.dismiss();
	}

}
