package com.pelbevik.butler.ui;

import android.view.View;
import android.widget.AdapterView;

class GPrintItemClickListener implements AdapterView.OnItemClickListener {

	private final GPrintActivity activity;
	GPrintItemClickListener(final GPrintActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Remembers the clicked row so the picker result is applied to that port.
		activity.currentPortForSetting = arg2;
		activity.openBluetoothPicker();
	}
}
