/*
 * Receives Bluetooth discovery broadcasts for NewPrintActivity. Each newly found address gets one
 * button in devicesLayout that starts a connection when clicked. The search progress indicator is
 * shown when discovery starts and hidden when it finishes.
 */
package com.pelbevik.butler.ui;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

class PrinterScanReceiver extends BroadcastReceiver {
    
    final NewPrintActivity activity;

    PrinterScanReceiver(NewPrintActivity activity) {
      this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      // The device extra is read for every action, so it is null for the discovery start and
      // finish broadcasts.
      BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
  
      if (BluetoothDevice.ACTION_FOUND.equals(action)) {
        if (device != null) {
          String address = device.getAddress();
          String name = device.getName();
          // A missing name, or a name equal to the address, is displayed as "BT".
          if (name == null) name = "BT";
          else if (name.equals(address)) name = "BT";
  
          // activity.devices holds the addresses already shown, so a second ACTION_FOUND for the
          // same address during a scan adds no second button.
          if (!activity.devices.contains(address)) {
  
            Button btnPairedDevice = new Button(context);
            activity.devices.add(address);
    
            btnPairedDevice.setText(name + ": " + address);
            Log.e(NewPrintActivity.TAG, name + ": " + address);
            btnPairedDevice.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            btnPairedDevice.setOnClickListener(new PrinterDeviceClickListener(this, address));
            btnPairedDevice.getBackground().setAlpha(100);
    
            activity.devicesLayout.addView(btnPairedDevice);
          }
        }
      } else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
        activity.searchProgress.setVisibility(View.VISIBLE);
      } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
        activity.searchProgress.setVisibility(View.GONE);
      }
    }
  }
