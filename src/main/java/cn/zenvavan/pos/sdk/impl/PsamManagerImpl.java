/*
 * Sends raw command bytes to a remote PSAM service looked up from the parent under service_psam,
 * connecting and disconnecting with the parent's package name. The constructor binds only when the
 * parent reports its service available. After that, init is reached only through checkSelf, which
 * runs only while a binder is already held, so a manager that never bound stays inert.
 */
package cn.zenvavan.pos.sdk.impl;

import android.os.IBinder;
import android.os.RemoteException;

import cn.zenvavan.pos.sdk.Initializer;
import cn.zenvavan.pos.sdk.PsamManager;
import cn.zenvavan.service.IWeiposService;
import cn.zenvavan.service.sam.IPsamService;
import cn.zenvavan.service.sam.SamResult;

class PsamManagerImpl implements Initializer, PsamManager {
    final static String SERVICE_NAME = "service_psam";
    private WeiposImpl parent;

    private IPsamService mIPsamService;

    PsamManagerImpl(WeiposImpl weiposImpl) {
        this.parent = weiposImpl;
        if (parent.checkWeiposService()) {
            init();
        }
    }

    /**
     * A held binder must be both alive and answer a ping; otherwise the field is cleared and init
     * binds and connects again.
     */
    private void checkSelf() {
        if (mIPsamService != null) {
            IBinder b = mIPsamService.asBinder();
            if (b.isBinderAlive() && b.pingBinder()) {
                return;
            }
        }
        mIPsamService = null;
        init();
    }

    private void init() {
        IWeiposService mWeiposService = parent.getWeiposService();
        try {
            IBinder b = mWeiposService.getService(SERVICE_NAME);
            if (b != null) {
                mIPsamService = IPsamService.Stub.asInterface(b);
                mIPsamService.connect(parent.getPkgName());
            } else {
                parent.sendInitErr("不支持此能力！");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            parent.sendInitErr(e.getMessage());
        }
    }

    @Override
    public void destory() {
        if (parent.checkWeiposService() && mIPsamService != null) {
            try {
                mIPsamService.disconnect(parent.getPkgName());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public SamResult doCommand(byte[] command) {

        // Null is returned when the gates fail, when the command is null or when any exception
        // occurs; if a rebind finds no service, the field is null and the resulting
        // NullPointerException lands in the same catch.
        SamResult samResult = null;
        if (parent.checkWeiposService() && mIPsamService != null && command != null) {
            try {
                checkSelf();
                samResult = mIPsamService.doCommand(command);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return samResult;
    }

}
