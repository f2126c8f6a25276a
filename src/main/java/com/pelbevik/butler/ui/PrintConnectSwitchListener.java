/*
 * Reacts to the printer switch on NewPrintActivity. Turning it on shows the device area with the
 * connection status, starts WorkService when its worker thread is absent, registers the Bluetooth
 * receiver when needed and starts discovery. Turning it off hides the area, stops the print
 * service and clears the connected flag.
 */
package com.pelbevik.butler.ui;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;

import com.pelbevik.butler.app.AppState;
import com.pelbevik.butler.bluetoothPrinter.PrinterConnectionUtil;
import com.pelbevik.butler.bluetoothPrinter.WorkService;

class PrintConnectSwitchListener implements CompoundButton.OnCheckedChangeListener {
  
  final NewPrintActivity activity;

  PrintConnectSwitchListener(NewPrintActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    if (isChecked) {
      activity.printMiddleLayout.setVisibility(View.VISIBLE);
      activity.devicesLayout.setVisibility(View.VISIBLE);
      activity.connectButton.setText(activity.connected ? "已连接" : "未连接");
      activity.addressView.setText(activity.connected ? "地址:" + AppState.printerAddress : "地址：不详");
      activity.testView.setVisibility(activity.connected ? View.VISIBLE : View.GONE);

      // A null WorkService.workThread is taken as the service not running; the start intent
      // carries AppState.printerCategory as a category.
      if (WorkService.workThread == null) { // Service is dead
        Intent intent = new Intent(activity.getApplicationContext(), WorkService.class);
        intent.addCategory(AppState.printerCategory);
        activity.startService(intent);
      }

      if (activity.receiver == null || !activity.connected) { // Receiver not registered or printer not connected
        activity.registerBluetoothReceiver();
      }

      // Discovery starts every time the switch turns on, including when a printer is already
      // connected.
      activity.startBluetoothDiscovery();
    } else {
      activity.printMiddleLayout.setVisibility(View.GONE);
      activity.devicesLayout.setVisibility(View.GONE);
      PrinterConnectionUtil.stopPrintService(activity);
      activity.testView.setVisibility(activity.connected ? View.VISIBLE : View.GONE);
      activity.connected = false;
      activity.searchProgress.setVisibility(View.GONE);
    }
  }
}
