/*
 * Hides the tapped view so it cannot be tapped again, then asks the activity to start a scan.
 */
package com.pelbevik.butler.ui;

import android.view.View;

class BluetoothScanClickListener implements View.OnClickListener {
	BluetoothScanClickListener(BluetoothDeviceActivity activity){
		this.activity=activity;
	}
	final BluetoothDeviceActivity activity;

	@Override
	public void onClick(View v) {
		v.setVisibility(View.GONE);
		activity.startScan();
	}

}
