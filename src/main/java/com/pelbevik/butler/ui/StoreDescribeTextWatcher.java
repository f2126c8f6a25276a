/*
 * Keeps the activity's character counter in step with the text, showing the current length against
 * a limit of 100 when type is 3, and 30 otherwise.
 */
package com.pelbevik.butler.ui;

import android.text.Editable;
import android.text.TextWatcher;

class StoreDescribeTextWatcher implements TextWatcher {
	StoreDescribeTextWatcher(StoreDescribeActivity activity){
		this.activity=activity;
	}
	final StoreDescribeActivity activity;
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}
	
	@Override
	public void afterTextChanged(Editable s) {
		int length=s.length();
		if(activity.type==3){
		// For example, 12 characters with type 3 show "12/100". Only the label changes; the text
		// is never cut.
		activity.countText.setText(length+"/100");
		}else{
			activity.countText.setText(length+"/30");
		}
	}

}
