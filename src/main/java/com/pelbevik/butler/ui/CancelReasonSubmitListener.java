/*
 * Validates the typed cancel reason: text under five characters becomes message 4, and anything
 * longer goes to submitReason.
 */
package com.pelbevik.butler.ui;

import android.view.View;

import com.pelbevik.butler.util.StringUtil;

class CancelReasonSubmitListener implements View.OnClickListener {

	private final CancelReasonActivity activity;

	CancelReasonSubmitListener(final CancelReasonActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String reason = activity.reasonEditText.getText().toString();
		// Example: "late" has length 4 and sends message 4, while "too late" has length 8 and is
		// submitted.
		if (StringUtil.isEmpty(reason) || reason.length() < 5) {
			activity.handler.sendEmptyMessage(4);
		} else {
			activity.submitReason(reason);
		}
	}

}
