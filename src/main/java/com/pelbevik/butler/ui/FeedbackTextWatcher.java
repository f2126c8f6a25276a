package com.pelbevik.butler.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows how many characters may still be typed into the feedback field, for example "还可以输入188字"
 * after 12 characters; the field's layout caps it at 200.
 */
class FeedbackTextWatcher implements TextWatcher {
	FeedbackTextWatcher(OpinionFeedbackActivity activity){
		this.activity=activity;
	}
	final OpinionFeedbackActivity activity;
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}
	
	@Override
	public void afterTextChanged(Editable s) {
		// Counts characters after the edit, so pasted text is included.
		activity.spareCount=200-s.length();
		activity.feedbackTip.setText("还可以输入"+activity.spareCount+"字");
	}

}
