/*
 * Starts timed scans on a remote scan service and delivers the results on the main thread. The
 * service calls the shared ScanCallbackImpl on a binder thread, which posts to mHandler, and
 * handleMessage passes the code and text to the current listener. Binding happens in the
 * constructor, or later only when checkSelf finds a held binder dead.
 */
package cn.zenvavan.pos.sdk.impl;

import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import cn.zenvavan.pos.sdk.Scanner;
import cn.zenvavan.pos.sdk.Scanner.OnResultListener;
import cn.zenvavan.service.IWeiposService;
import cn.zenvavan.service.scan.IScanService;
import cn.zenvavan.service.scan.IScanService.Stub;

class ScannerImpl implements Handler.Callback, Scanner {
    private final static String SERVICE_SCAN = "service_scan";

    private IScanService mIScanService;
    private WeiposImpl parent;

    /**
     * Package-visible so ScanCallbackImpl can post to it; it is recreated on each bind with the
     * main looper, so listeners run on the main thread.
     */
    Handler mHandler = null;

    private OnResultListener mOnResultListener;

    private ScanCallbackImpl mIScanCallbackImpl = new ScanCallbackImpl(this);

    protected ScannerImpl(WeiposImpl weiposImpl) {
        this.parent = weiposImpl;
        if (parent.checkWeiposService()) {
            init();
        }

    }


    private void checkSelf() {
        if (mIScanService != null) {
            IBinder b = mIScanService.asBinder();
            if (b.isBinderAlive() && b.pingBinder()) {
                return;
            }
        }
        mIScanService = null;
        init();
    }

    private void init() {
        IWeiposService mWeiposService = parent.getWeiposService();
        try {
            IBinder b = mWeiposService.getService(SERVICE_SCAN);
            if (b != null) {
                mIScanService = Stub.asInterface(b);
                mHandler = null;
                mHandler = new Handler(Looper.getMainLooper(), this);
            } else {
                parent.sendInitErr("不支持此能力！");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            parent.sendInitErr(e.getMessage());
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (mOnResultListener != null) {
            mOnResultListener.onResult(msg.arg1, (String) msg.obj);
        }
        return false;
    }

    @Override
    public void scan(int timeout, OnResultListener listener) {
        // The listener is replaced before any check, so results still arriving from an earlier
        // scan reach this listener, and when no service is bound it is stored but never called.
        mOnResultListener = listener;
        try {
            if (parent.checkWeiposService() && mIScanService != null) {
                checkSelf();
                if (mIScanService != null)
                    mIScanService.scan(timeout, mIScanCallbackImpl);
            }

        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
