/*
 * Handles Bluetooth discovery broadcasts for BluetoothDeviceActivity. Each found device that is
 * not already bonded is appended to the activity's new-devices adapter as its name and address on
 * two lines. When discovery finishes, the progress indicator stops, the title resets, and a
 * placeholder entry is added if nothing was found.
 */
package com.pelbevik.butler.ui;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.pelbevik.butler.R;

class DeviceDiscoveryReceiver extends BroadcastReceiver {

	final BluetoothDeviceActivity activity;

	DeviceDiscoveryReceiver(BluetoothDeviceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		if (BluetoothDevice.ACTION_FOUND.equals(action)) {
			BluetoothDevice discoveryDevice = intent
					.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			// Bonded devices are skipped, so the list offers only unpaired ones.
			if (discoveryDevice.getBondState() != BluetoothDevice.BOND_BONDED) {
				activity.newDevicesAdapter.add(discoveryDevice.getName() + "\n"
						+ discoveryDevice.getAddress());
			}
		} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
			activity.setProgressBarIndeterminateVisibility(false);
			activity.setTitle(R.string.select_bluetooth_device);
			Log.i("tag", "finish discovery"
					+ activity.newDevicesAdapter.getCount());
			if (activity.newDevicesAdapter.getCount() == 0) {
				String noDevices = activity.getResources()
						.getText(R.string.none_bluetooth_device_found)
						.toString();
				activity.newDevicesAdapter.add(noDevices);
			}
		}
	}
}
