/*
 * Binder callback that posts each received byte array as message 0 on the owner's handler, and
 * drops the data while no handler exists.
 */
package cn.zenvavan.pos.sdk.impl;

import android.os.Message;

import cn.zenvavan.service.sonar.ISonarCallback.Stub;

class SonarCallbackImpl extends Stub {
    final SonarImpl owner;

    SonarCallbackImpl(SonarImpl owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(byte[] data) {
        if (owner.mHandler != null) {
            Message msg = owner.mHandler.obtainMessage(0);
            msg.obj = data;
            owner.mHandler.sendMessage(msg);
        }
    }

}
