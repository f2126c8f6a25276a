/*
 * Opens the Bluetooth picker for a tapped port row.
 */
package com.pelbevik.butler.ui;

import android.view.View;
import android.widget.AdapterView;

class GPrintItemClickListener implements AdapterView.OnItemClickListener {

	private final GPrintActivity activity;
	GPrintItemClickListener(final GPrintActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position is stored first so the activity knows which port the picker is choosing
		// for.
		activity.currentPortForSetting = position;
		activity.openBluetoothPicker();
	}
}
