package com.pelbevik.butler.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Turns the get-code button on when the phone field holds 11 characters and no countdown runs;
 * during a countdown the tick owns the button.
 */
class RetrievePwdPhoneSettingTextWatcher implements TextWatcher {
	RetrievePwdPhoneSettingTextWatcher(RetrievePwdPhoneSettingActivity activity){
		this.activity=activity;
	}
	final RetrievePwdPhoneSettingActivity activity;
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}
	
	@Override
	public void afterTextChanged(Editable s) {
		if(!activity.counting){
			activity.setAuthButtonEnabled(s.length()==11);
		}
	}

}
