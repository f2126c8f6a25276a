package com.pelbevik.butler.ui;

import android.bluetooth.BluetoothAdapter;

class BluetoothEnableTask implements Runnable {
  
  final NewPrintActivity activity;

  BluetoothEnableTask(NewPrintActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    // Message 1 is sent when there is no adapter, when Bluetooth is already on, or when the enable
    // request is accepted. It is sent only if enable() returns false.
    if (adapter == null || adapter.isEnabled() || adapter.enable()) {
      // PrintStateHandler treats what == 1 as a signal to make sure the service is running and to
      // print what the launch intent shares.
      NewPrintActivity.workHandler.sendEmptyMessage(1);
    }
  }
}
