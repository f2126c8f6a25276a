/*
 * Carries string requests and pushed data between the app and the remote business manager,
 * converting strings to and from UTF-8 bytes. request sends each call with its own IBizCallbackImp
 * bound to the caller's ResponseCallback. One IBizPushCallbackImpl, registered per package name,
 * receives unsolicited data. Both binder callbacks post messages to a main-looper Handler, so
 * handleMessage calls ResponseCallback and OnPushDataListener on the main thread. The registed
 * flag limits registration to once per live proxy; checkSelf clears the flag together with the
 * proxy when the binder dies.
 */
package cn.zenvavan.pos.sdk.impl;

import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import cn.zenvavan.pos.sdk.DataChannel;
import cn.zenvavan.pos.sdk.Initializer;
import cn.zenvavan.service.IBizCallback;
import cn.zenvavan.service.IBizManager;
import cn.zenvavan.service.IBizPushCallback;
import cn.zenvavan.service.IWeiposService;

import java.io.UnsupportedEncodingException;

class DataChannelImpl implements Handler.Callback, DataChannel, Initializer {

    private static final String SERVICE_NAME = "service_biz";

    /**
     * Used in both directions: request strings are encoded with it, and every result or push is
     * decoded with it.
     */
    static final String charsetName = "UTF-8";

    /**
     * Message codes read by handleMessage; the request codes carry an Object array of callback and
     * text, the push code a plain String.
     */
    private static final int MSG_REQ_CALLBACK = 0;
    private static final int MSG_REQ_CALLBACK_ERR = 1;
    private static final int MSG_PUSH_CALLBACK = 2;
    private static final int MSG_PUSH_CALLBACK_ERR = 3;

    private WeiposImpl parent;

    // 接收数据的监听器
    private OnPushDataListener mOnPushDataListener;
    private IBizManager mIBizManager;

    /**
     * True once the push callback is registered on the current proxy; registerPushCallback returns
     * early while it is set.
     */
    private boolean registed = false;

    protected DataChannelImpl(WeiposImpl parent) {
        this.parent = parent;
        if (parent.checkWeiposService()) {
            registerPushCallback();
        }
    }

    private void checkSelf() {
        if (mIBizManager != null) {
            IBinder b = mIBizManager.asBinder();
            if (b.isBinderAlive() && b.pingBinder()) {
                // 还活着
                return;
            }
        }
        mIBizManager = null;
        // Cleared together with the proxy so that registerPushCallback registers the push callback
        // again on the new binder.
        registed = false;
        registerPushCallback();
    }

    class IBizCallbackImp extends IBizCallback.Stub {
        final DataChannelImpl outer;
        /**
         * Each request gets its own instance, so the result reaches the callback passed with that
         * request even when several requests are in flight.
         */
        DataChannel.ResponseCallback callback;

        IBizCallbackImp(DataChannelImpl outer, DataChannel.ResponseCallback cb) {
            this.outer = outer;
            this.callback = cb;
        }

        private void sendError(String err) {
            outer.sendBizCallbackMsg(MSG_REQ_CALLBACK_ERR, new Object[] {
                    callback, err });
        }

        @Override
        public void onError(String err) throws RemoteException {
            sendError(err);
        }

        @Override
        public void onFinished(byte[] result) throws RemoteException {
            // A null result becomes an error, so onResponse is never handed null text from here.
            if (result == null) {
                sendError("没有返回数据！");
                return;
            }

            try {
                String str = new String(result, charsetName);
                outer.sendBizCallbackMsg(MSG_REQ_CALLBACK, new Object[] {
                        callback, str });
            } catch (Exception e) {
                e.printStackTrace();
                sendError(e.getMessage());
            }
        }
    }

    final void sendBizCallbackMsg(int what, Object obj) {
        // Read once into a local so the null check and the send use the same Handler even if
        // mHandler is replaced meanwhile.
        Handler h = mHandler;
        if (h != null) {
            Message msg = h.obtainMessage(what);
            msg.obj = obj;
            h.sendMessage(msg);
        }
    }

    @Override
    public void destory() {
        try {
            // Unregisters the push callback under the same package name used to register it; a
            // failure is only printed.
            if (mIBizManager != null)
                mIBizManager.unRegistePushCallback(parent.getPkgName());
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    class IBizPushCallbackImpl extends IBizPushCallback.Stub {
        final DataChannelImpl outer;

        IBizPushCallbackImpl(DataChannelImpl outer) {
            this.outer = outer;
        }

        @Override
        public void onReceiveData(byte[] data) throws RemoteException {
            try {
                // Data arriving before mHandler exists is decoded but not delivered.
                String str = new String(data, charsetName);
                if (outer.mHandler != null) {
                    Message msg = outer.mHandler.obtainMessage(MSG_PUSH_CALLBACK);
                    msg.obj = str;
                    outer.mHandler.sendMessage(msg);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    Handler mHandler = null;

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_REQ_CALLBACK:
                Object[] o = (Object[]) msg.obj;
                if (o != null) {
                    ResponseCallback cb = (ResponseCallback) o[0];
                    String str = (String) o[1];
                    if (cb != null) {
                        cb.onResponse(str);
                    }
                } else {
                    Log.e("Weipos", "缺少回调类和结果！");
                }
                msg.obj = null;
                break;
            case MSG_REQ_CALLBACK_ERR:
                o = (Object[]) msg.obj;
                if (o != null) {
                    ResponseCallback cb = (ResponseCallback) o[0];
                    String err = (String) o[1];
                    if (cb != null) {
                        cb.onError(err);
                    }
                } else {
                    Log.e("Weipos", "缺少回调类和结果！");
                }
                break;
            case MSG_PUSH_CALLBACK:
                String str = (String) msg.obj;
                if (this.mOnPushDataListener != null) {
                    mOnPushDataListener.onDataReceived(str);
                }
                break;
            default:
                break;
        }

        return false;
    }

    /**
     * 注册推送，用来接收订阅的数据
     */
    void registerPushCallback() {
        if (!parent.isInit())
            return;

        if (registed)
            return;

        IWeiposService weiposService = parent.getWeiposService();
        IBinder b;
        try {
            b = weiposService.getService(SERVICE_NAME);
            if (b != null) {
                mIBizManager = IBizManager.Stub.asInterface(b);
                this.mIBizManager.registePushCallback(parent.getPkgName(),
                        new DataChannelImpl.IBizPushCallbackImpl(this));
                // 注册onReceive回调接收数据
                registed = true;
                // The Handler is created only after registration succeeds. A RemoteException from
                // registration leaves registed false, so the next call tries again.
                mHandler = null;
                mHandler = new Handler(Looper.getMainLooper(), this);
            } else {
                parent.sendInitErr("不支持此能力！");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            // 程序连接出错
            parent.sendInitErr(e.getMessage());
        }

    }

    @Override
    public void request(String req, ResponseCallback callback) {
        try {
            // A null request returns without calling the callback at all.
            if (req == null) {
                return;
            }
            if (parent.checkWeiposService()) {
                checkSelf();
                // checkSelf registers only when it rebinds. This second call covers a proxy that
                // is alive but whose earlier registration threw after the proxy was set.
                registerPushCallback();

                if (mIBizManager != null) {
                    String pkgName = parent.getPkgName();
                    byte[] data = req.getBytes(charsetName);
                    mIBizManager.requestBiz(pkgName, data,
                            new DataChannelImpl.IBizCallbackImp(this, callback));
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            // Encoding and remote failures reach the callback directly on the calling thread,
            // whereas results arrive on the main thread.
            if (callback != null) {
                callback.onError(e.getMessage());
            }
        }
    }

    @Override
    public void setOnPushDataListener(OnPushDataListener listener) {
        // Only one listener is kept; pushes received while it is null are dropped in
        // handleMessage.
        this.mOnPushDataListener = listener;
    }
}
