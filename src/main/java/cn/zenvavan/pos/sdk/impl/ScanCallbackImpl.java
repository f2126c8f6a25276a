/*
 * Binder callback that turns each scan result into message 0 on the owner's handler, with the code
 * in arg1 and the text in obj, and drops it while no handler exists.
 */
package cn.zenvavan.pos.sdk.impl;

import android.os.Message;

import cn.zenvavan.service.scan.IScanCallback.Stub;

class ScanCallbackImpl extends Stub {
    final ScannerImpl owner;

    ScanCallbackImpl(ScannerImpl owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(int code, String txt) {
        if (owner.mHandler != null) {
            Message msg = owner.mHandler.obtainMessage(0);
            msg.arg1 = code;
            msg.obj = txt;
            owner.mHandler.sendMessage(msg);
        }
    }

}
