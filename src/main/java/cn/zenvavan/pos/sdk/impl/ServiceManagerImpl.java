/*
 * Lets the app list business providers and invoke their services through a remote provider
 * service, passing the parent's package name with each remote call. init registers
 * EventCallbackImpl with that service and creates a main-looper handler. Replies arrive on binder
 * threads, pass through sendMsg into handleMessage and reach the app's EventCallback on the main
 * thread. Remote errors from requests take the same route as MSG_ERR, so setEventCallback needs to
 * be called before any request for them to be seen.
 */
package cn.zenvavan.pos.sdk.impl;

import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import cn.zenvavan.pos.sdk.Initializer;
import cn.zenvavan.pos.sdk.ServiceManager;
import cn.zenvavan.pos.sdk.ServiceManager.EventCallback;
import cn.zenvavan.service.IWeiposService;
import cn.zenvavan.service.bizProvider.IBizProviderService;

import java.util.List;
import java.util.Map;

class ServiceManagerImpl implements Handler.Callback, Initializer, ServiceManager {
    final static String SERVICE_NAME = "service_biz_provider";
    private WeiposImpl parent;

    private IBizProviderService mIBizProviderService;

    /**
     * Also sent by EventCallbackImpl through sendMsg.
     */
    final static int MSG_GETLIST = 0;
    /**
     * For MSG_ERR, obj is the error text and arg1 is 0; for MSG_GETLIST, obj is the provider list
     * and arg1 is its state.
     */
    final static int MSG_ERR = 1;

    private EventCallback mEventCallback;

    private EventCallbackImpl mIEventCallbackImpl = new EventCallbackImpl(this);
    /**
     * Null until init registers the event callback; if that registration throws, the binder is
     * kept but the handler is never created, and sendMsg then logs and drops every event.
     */
    private Handler mHandler = null;

    ServiceManagerImpl(WeiposImpl weiposImpl) {
        this.parent = weiposImpl;
        if (parent.checkWeiposService()) {
            init();
        }
    }

    /**
     * A held binder must be alive and answer a ping; otherwise init binds again and re-registers
     * the event callback.
     */
    private void checkSelf() {
        if (mIBizProviderService != null) {
            IBinder b = mIBizProviderService.asBinder();
            if (b.isBinderAlive() && b.pingBinder()) {
                return;
            }
        }
        mIBizProviderService = null;
        init();
    }

    private void init() {
        IWeiposService mWeiposService = parent.getWeiposService();
        try {
            IBinder b = mWeiposService.getService(SERVICE_NAME);
            if (b != null) {
                mIBizProviderService = IBizProviderService.Stub.asInterface(b);
                if (mIBizProviderService != null) {
                    mIBizProviderService.setEventCallback(parent.getPkgName(), mIEventCallbackImpl);
                    mHandler = null;
                    mHandler = new Handler(Looper.getMainLooper(), this);
                }
            } else {
                parent.sendInitErr("不支持此能力！");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            parent.sendInitErr(e.getMessage());
        }
    }

    /**
     * Callable from binder threads, because the handler queues the message and handleMessage then
     * runs it on the main thread.
     */
    final void sendMsg(int what, Object obj, int arg1) {
        if (mHandler != null) {
            Message msg = mHandler.obtainMessage(what);
            msg.what = what;
            msg.obj = obj;
            msg.arg1 = arg1;
            mHandler.sendMessage(msg);
        } else {
            Log.e("ServiceManager", "缺少Handler！");
        }
    }

    @Override
    public void destory() {
        if (parent.checkWeiposService() && mIBizProviderService != null) {
            try {
                // A dead binder is replaced, and the callback re-registered, just before
                // disconnecting.
                checkSelf();
                if (mIBizProviderService != null)
                    mIBizProviderService.disconnect(parent.getPkgName());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void getAllServiceProvider(int param) {
        if (parent.checkWeiposService() && mIBizProviderService != null) {
            try {
                checkSelf();
                if (mIBizProviderService != null)
                    mIBizProviderService.getAllServiceProvider(parent.getPkgName(), param);
            } catch (RemoteException e) {
                e.printStackTrace();
                sendMsg(MSG_ERR, e.getMessage(), 0);
            }
        }
    }


    @SuppressWarnings("unchecked")
    @Override
    public boolean handleMessage(Message msg) {
        if (mEventCallback != null) {
            switch (msg.what) {
                case MSG_GETLIST:
                    mEventCallback.onGetProviders((List) msg.obj, msg.arg1);
                    break;
                case MSG_ERR:
                    mEventCallback.onError((String) msg.obj);
                    break;
            }
            // The payload reference is dropped once dispatched; codes other than MSG_GETLIST and
            // MSG_ERR are ignored.
            msg.obj = null;
        } else {
            Log.e("ServiceManager", "缺少回调对象！");
        }
        return false;
    }

    @Override
    public void invokeService(int serviceId, String serviceName, Map params, String extra) {
        // The package name is passed along with serviceId, serviceName, params and extra; a
        // RemoteException reaches the app through onError.
        String sn = parent.getPkgName();
        if (parent.checkWeiposService() && mIBizProviderService != null) {
            try {
                checkSelf();
                if (mIBizProviderService != null)
                    mIBizProviderService.invokeService(serviceId, serviceName, params, sn, extra);
            } catch (RemoteException e) {
                e.printStackTrace();
                sendMsg(MSG_ERR, e.getMessage(), 0);
            }
        }
    }

    @Override
    public void setEventCallback(EventCallback callback) {
        // The field is assigned before the null check, so a null argument clears any earlier
        // callback and then throws; later events are logged and dropped.
        mEventCallback = callback;
        if (mEventCallback == null) {
            throw new RuntimeException("回调对象不能为空！");
        }
    }
}
