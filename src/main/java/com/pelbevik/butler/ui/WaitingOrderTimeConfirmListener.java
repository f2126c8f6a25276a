package com.pelbevik.butler.ui;

import android.view.View;

import com.pelbevik.butler.R;

class WaitingOrderTimeConfirmListener implements View.OnClickListener {

	private final WaitingOrderActivity activity;

	WaitingOrderTimeConfirmListener(final WaitingOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// timeIndex must lie within the array bounds, or the lookup throws before the dialog closes.
		final int[] minutesArr = activity.getResources().getIntArray(R.array.made_order_time_value);
		// Example: if timeIndex is 1, the second value of made_order_time_value becomes
		// acceptMinutes.
		activity.acceptMinutes = minutesArr[activity.timeIndex];
		// close dialog
		activity.dialog.dismiss();
		// submit accept
		activity.submitAccept();
	}
}
