/*
 * Handles a tap on a Bluetooth device list entry: it stops discovery, ignores the two placeholder
 * rows, cuts the device address off the end of the entry text and returns it to the caller as an
 * OK result before finishing the activity.
 */
package com.pelbevik.butler.ui;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.pelbevik.butler.R;

class BluetoothDeviceClickListener implements AdapterView.OnItemClickListener {

    final BluetoothDeviceActivity activity;

    BluetoothDeviceClickListener(BluetoothDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View childView, int position, long id) {
        // get selected bluetooth device's address
        activity.bluetoothAdapter.cancelDiscovery();

        String infoStr = ((TextView) childView).getText().toString();
        String noneBT = activity.getResources().getText(R.string.none_paired).toString();
        String noneDevice = activity.getResources().getText(R.string.none_bluetooth_device_found).toString();

        Log.i("tag", infoStr);
        // Placeholder rows are matched against the two resource strings. Discovery was already
        // cancelled above, so tapping a placeholder still stops a scan.
        if (infoStr.equals(noneBT)
                || infoStr.equals(noneDevice)) {
            return;
        }
        // The address is taken as the last 17 characters; for example, an entry ending in
        // 00:11:22:33:44:55 yields exactly that string.
        String deviceAddress = infoStr.substring(infoStr.length() - 17);
        Intent intent = new Intent();
        intent.putExtra(com.pelbevik.butler.ui.GPrintActivity.deviceAddressKey, deviceAddress);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
