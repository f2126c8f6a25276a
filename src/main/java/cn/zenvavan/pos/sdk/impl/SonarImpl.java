/*
 * Drives a remote sonar service and delivers the data it receives on the main thread. Calls such
 * as init(retries), pause, resume, release and send are forwarded after checkSelf. Incoming bytes
 * travel from SonarCallbackImpl on a binder thread through mHandler to handleMessage and the
 * listener. The private init() binds the service and is separate from the public init(int
 * retries), which only forwards the retry count.
 */
package cn.zenvavan.pos.sdk.impl;

import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import cn.zenvavan.pos.sdk.Sonar;
import cn.zenvavan.pos.sdk.Sonar.OnReceiveListener;
import cn.zenvavan.service.IWeiposService;
import cn.zenvavan.service.sonar.ISonarService;
import cn.zenvavan.service.sonar.ISonarService.Stub;

class SonarImpl implements Handler.Callback, Sonar {
    private final static String SERVICE_SONAR = "service_sonar";

    private ISonarService mISonarService;
    private WeiposImpl parent;

    /**
     * Package-visible so SonarCallbackImpl can post to it; a new main-looper handler is made on
     * each bind.
     */
    Handler mHandler = null;

    private OnReceiveListener mOnReceiveListener;

    /**
     * One callback instance serves every binding, so each registration hands the service the same
     * object.
     */
    private SonarCallbackImpl mISonarCallbackImpl = new SonarCallbackImpl(this);

    /**
     * If the parent reports its service unavailable, nothing binds here, and since checkSelf runs
     * only while a binder is held, every later call is skipped.
     */
    protected SonarImpl(WeiposImpl weiposImpl) {
        this.parent = weiposImpl;
        if (parent.checkWeiposService()) {
            init();
        }
    }

    /**
     * A held binder counts as usable only if it is alive and answers a ping; otherwise it is
     * dropped and init binds anew.
     */
    private void checkSelf() {
        if (mISonarService != null) {
            IBinder b = mISonarService.asBinder();
            if (b.isBinderAlive() && b.pingBinder()) {
                return;
            }
        }
        mISonarService = null;
        init();
    }

    private void init() {
        IWeiposService mWeiposService = parent.getWeiposService();
        try {
            IBinder b = mWeiposService.getService(SERVICE_SONAR);
            if (b != null) {
                mISonarService = Stub.asInterface(b);
                mHandler = null;
                mHandler = new Handler(Looper.getMainLooper(), this);
                // A new binder has no callback yet: a listener already set gets it registered again.
                if (mOnReceiveListener != null)
                    mISonarService.setSonarCallback(mISonarCallbackImpl);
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
        // The listener is read when the message is handled, not when it was posted, so data queued
        // before setOnReceiveListener changes the listener goes to the new one, and with no
        // listener it is discarded.
        if (mOnReceiveListener != null) {
            mOnReceiveListener.onReceive((byte[]) msg.obj);
        }
        return false;
    }

    @Override
    public void init(int retries) {
        if (parent.checkWeiposService() && mISonarService != null) {
            try {
                // Every remote call first refreshes a dead binder through checkSelf; if no binder
                // was ever obtained, or the rebind gets none, the call is skipped.
                checkSelf();
                if (mISonarService != null)
                    mISonarService.init(retries);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void pause() {
        if (parent.checkWeiposService() && mISonarService != null) {
            try {
                checkSelf();
                if (mISonarService != null)
                    mISonarService.pause();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void release() {
        if (parent.checkWeiposService() && mISonarService != null) {
            try {
                checkSelf();
                if (mISonarService != null)
                    mISonarService.release();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void resume() {
        if (parent.checkWeiposService() && mISonarService != null) {
            try {
                checkSelf();
                if (mISonarService != null)
                    mISonarService.resume();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The data is handed to the service as is, with no null or length check here.
     */
    @Override
    public void send(byte[] data) {
        if (parent.checkWeiposService() && mISonarService != null) {
            try {
                checkSelf();
                if (mISonarService != null)
                    mISonarService.send(data);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setOnReceiveListener(OnReceiveListener mOnReceiveListener) {
        // A null listener still leaves the remote callback registered, and arriving data is then
        // dropped in handleMessage.
        this.mOnReceiveListener = mOnReceiveListener;
        if (parent.checkWeiposService() && mISonarService != null) {
            try {
                checkSelf();
                // The remote callback is registered once a listener has been set, here and by
                // init on each rebind after that, so received data is not forwarded before.
                if (mISonarService != null)
                    mISonarService.setSonarCallback(mISonarCallbackImpl);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

}
