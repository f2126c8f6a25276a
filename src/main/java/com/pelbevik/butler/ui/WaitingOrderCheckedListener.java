/*
 * Keeps the activity's timeIndex in step with the checked radio button by converting its view id
 * through toDeliveryIndex; WaitingOrderTimeConfirmListener later indexes made_order_time_value
 * with it.
 */
package com.pelbevik.butler.ui;

import android.widget.RadioGroup;

class WaitingOrderCheckedListener implements RadioGroup.OnCheckedChangeListener {

	private final WaitingOrderActivity activity;

	WaitingOrderCheckedListener(final WaitingOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkId) {
		int radioButtonId = group.getCheckedRadioButtonId();
		activity.timeIndex = activity.toDeliveryIndex(radioButtonId);
	}
}
