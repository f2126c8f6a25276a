/*
 * Receives the result of binding to the print service and starts the print job selected by the
 * owner's printType. On disconnect it clears printService, so the owner has no remote interface
 * until it binds again.
 */
package com.pelbevik.butler.printer;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.gprinter.aidl.GpService;
import com.pelbevik.butler.util.LogUtil;

class PrinterServiceConnection implements ServiceConnection {
    final PrinterManager owner;

    PrinterServiceConnection(PrinterManager owner) {
        this.owner = owner;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        LogUtil.d(PrinterManager.TAG, "绑定成功");
        owner.printService = GpService.Stub.asInterface(service);
        // The print runs inside the binding callback, so the owner's print fields must already be
        // set.
        if (owner.printType == 1) {
            owner.printTestPage(owner.printerId);
        } else if (owner.printType == 2) {
            owner.printOrder(owner.pendingOrder,owner.pendingShopId);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        LogUtil.d(PrinterManager.TAG, "onServiceDisconnected() called");
        owner.printService = null;
    }
}
