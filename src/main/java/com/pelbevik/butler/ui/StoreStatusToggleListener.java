/*
 * Every switch change, whether made by the user or by code, posts message 1; the handler then
 * reads the switch itself rather than isChecked.
 */
package com.pelbevik.butler.ui;

import android.widget.CompoundButton;

class StoreStatusToggleListener implements CompoundButton.OnCheckedChangeListener {
	StoreStatusToggleListener(StoreStatusActivity activity){
		this.activity=activity;
	}
	final StoreStatusActivity activity;
	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		//营业状态开关
				activity.handler.sendEmptyMessage(1);
					
	}

}
