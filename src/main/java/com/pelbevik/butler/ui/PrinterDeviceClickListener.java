/*
 * Created by PrinterScanReceiver for each discovered device button. A click shows a non-cancelable
 * progress dialog, records the address in AppState.printerAddress, and sends the address to
 * WorkService's worker thread; PrintStateHandler cancels that dialog when it handles code 100005.
 */
package com.pelbevik.butler.ui;

import android.view.View;

import com.pelbevik.butler.app.AppState;
import com.pelbevik.butler.bluetoothPrinter.PrinterConstants;
import com.pelbevik.butler.bluetoothPrinter.WorkService;

class PrinterDeviceClickListener implements View.OnClickListener {
  
  final PrinterScanReceiver printerScan;
  private final String address;

  PrinterDeviceClickListener(PrinterScanReceiver printerScan, String address) {
    this.printerScan = printerScan;
    this.address = address;
  }

  @Override
  public void onClick(View v) {
    printerScan.activity.progressDialog.setMessage(PrinterConstants.connecting + " " + address);
    printerScan.activity.progressDialog.setIndeterminate(true);
    printerScan.activity.progressDialog.setCancelable(false);
    printerScan.activity.progressDialog.show();

    AppState.printerAddress = address;
    WorkService.workThread.sendWorkText(address);
  }
}
