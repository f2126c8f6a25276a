/*
 * Shows or hides the printer settings panel as the switch changes.
 */
package com.pelbevik.butler.ui;

import android.view.View;
import android.widget.CompoundButton;

import com.pelbevik.butler.util.LogUtil;

class GPrintSwitchListener implements CompoundButton.OnCheckedChangeListener {

	private final GPrintActivity activity;
	GPrintSwitchListener(final GPrintActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			// Port params and the item list are rebuilt and handed to the adapter before
			// registerReceiver is called, so the list matches the ports before any status
			// broadcast arrives.
			activity.loadPortParams();
			activity.listItems = activity.buildPortItems();
			activity.myAdapter.setPortList(activity.listItems);
			activity.myAdapter.notifyDataSetChanged();
			activity.printMiddleLayout.setVisibility(View.VISIBLE);
			activity.registerReceiver();
		} else {
			activity.printMiddleLayout.setVisibility(View.GONE);
			// PrinterStatusBroadcastReceiver must be registered at this point, because Android
			// throws IllegalArgumentException for one that isn't.
			activity.unregisterReceiver(activity.PrinterStatusBroadcastReceiver);
		}
		LogUtil.log(GPrintActivity.TAG, "是否打开");

	}
}
