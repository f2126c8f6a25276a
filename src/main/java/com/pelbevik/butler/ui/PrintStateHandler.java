/*
 * Handles messages for the print screen. Code 100101 reports a connection state from arg1, 100005
 * finishes a connection attempt started from a device button, and 1 restarts the work service if
 * needed and handles the shared intent. Screen state lives on printActivity, while the weakly held
 * activity serves only as the Context for toasts and the service intent.
 */
package com.pelbevik.butler.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.pelbevik.butler.app.AppState;
import com.pelbevik.butler.bluetoothPrinter.PrinterConnectionUtil;
import com.pelbevik.butler.bluetoothPrinter.PrinterConstants;
import com.pelbevik.butler.bluetoothPrinter.WorkService;
import com.pelbevik.butler.util.ToastUtils;

import java.lang.ref.WeakReference;

class PrintStateHandler extends Handler {
  
  /**
   * Raw WeakReference filled from the second constructor argument; it does not keep that activity
   * alive.
   */
  WeakReference activityRef;
  final NewPrintActivity printActivity;
  PrintStateHandler(NewPrintActivity printActivity, NewPrintActivity activity) {
    this.printActivity = printActivity;
    activityRef = new WeakReference<NewPrintActivity>(activity);
  }

  @Override
  public void handleMessage(Message msg) {
    NewPrintActivity activity = (NewPrintActivity) activityRef.get();
    switch (msg.what) {
      case 100101:
        // An arg1 of 1 means connected: the toast, the switch, the connected flag and the test
        // view all follow it, and on success the device list is hidden; any other value stops the
        // print service.
        int state = msg.arg1;
        ToastUtils.show(activity, state == 1 ? PrinterConstants.connectSuccess
            : PrinterConstants.connectFailed);
        printActivity.searchSwitch.setChecked(state == 1);

        printActivity.connected = state == 1;
        printActivity.testView.setVisibility(printActivity.connected ? View.VISIBLE : View.GONE);
        if (state == 1) {
          printActivity.devicesLayout.setVisibility(View.GONE);
        } else {
          PrinterConnectionUtil.stopPrintService(printActivity);
        }
        break;
      // Sent by BluetoothEnableTask. It restarts the service if needed, then prints what the launch
      // intent shares (ACTION_SEND), as onNewIntent does.
      case 1:
        if (WorkService.workThread == null) { // Service is dead
          Intent intent = new Intent(activity, WorkService.class);
          printActivity.startService(intent);
        }

        // handleSendIntent receives the activity's current intent; the loading dialog closes
        // afterwards if it was created.
        Intent intent = printActivity.getIntent();
        printActivity.handleSendIntent(intent);
        if (printActivity.loadingDialog != null) {
          printActivity.loadingDialog.dismiss();
        }
        break;
      case 100005:
        int connectResult = msg.arg1;
        // The progress dialog shown by PrinterDeviceClickListener is cancelled first, whatever the
        // result.
        printActivity.progressDialog.cancel();

        printActivity.testView.setVisibility(printActivity.connected ? View.VISIBLE : View.GONE);

        printActivity.connected = connectResult == 1;
        if (1 == connectResult) {
          printActivity.connectButton.setText("已连接");
          printActivity.addressView.setText("地址:" + AppState.printerAddress);
          printActivity.sendNewLine();
        } else {
          printActivity.searchSwitch.setChecked(false);
          ToastUtils.show(activity, PrinterConstants.connectFailed);
          PrinterConnectionUtil.stopPrintService(printActivity);
        }
        break;
      default:
        break;
    }
  }
}
