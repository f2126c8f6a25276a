/*
 * Gives the app access to the remote business-invoke manager. Synchronous request and subscription
 * calls go straight to the binder proxy. Subscription outcomes and pushed responses come back
 * through an IEventCallback registered under the app's package name. Those callbacks run on binder
 * threads, so EventCallback packs their arguments into an Object array and posts it to a
 * main-looper Handler. handleMessage unpacks it in the same index order and calls the
 * OnResponseListener. Every public call first checks the parent service and lets checkSelf rebind
 * a dead manager.
 */
package cn.zenvavan.pos.sdk.impl;

import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import cn.zenvavan.pos.sdk.BizServiceInvoker;
import cn.zenvavan.pos.sdk.BizServiceInvoker.OnResponseListener;
import cn.zenvavan.pos.sdk.Initializer;
import cn.zenvavan.service.IWeiposService;
import cn.zenvavan.service.bizInvoke.IBizServiceInvokeManager;
import cn.zenvavan.service.bizInvoke.IEventCallback;
import cn.zenvavan.service.bizInvoke.RequestInvoke;
import cn.zenvavan.service.bizInvoke.RequestResult;

public class BizServiceInvokerImpl implements Handler.Callback,
		BizServiceInvoker, Initializer {

	private static final String SERVICE_NAME = "service_biz_invoke";
	private IBizServiceInvokeManager mIBizServiceInvokeManager;
	private EventCallback mEventCallback = new EventCallback(this);
	Handler mHandler = null;
	private OnResponseListener mOnResponseListener;

	/** 事件发送：返回订阅响应 */
	private static final int EVENT_RESPONSE = 0;
	/** 事件发送：订阅服务的响应 */
	private static final int EVENT_SUBSCRIBESERVICE = 1;
	private WeiposImpl parent;
	
	protected BizServiceInvokerImpl(WeiposImpl parent) {
		this.parent = parent;
		if(parent.checkWeiposService()){
			registCallback();
		}
	}
	/**
	 * Rebinds when the cached manager's binder is dead or unreachable; a successful rebind also
	 * re-registers mEventCallback.
	 */
	private void checkSelf(){
		if(mIBizServiceInvokeManager!=null){
			IBinder b = mIBizServiceInvokeManager.asBinder();
			if(b.isBinderAlive() && b.pingBinder()){
				//还活着
				return;
			}
		}
		mIBizServiceInvokeManager = null;
		registCallback();
	}
	private void registCallback() {
		// Until the parent has finished initializing nothing is bound, so the calls that follow
		// find a null manager and fall back to their defaults.
		if (!parent.isInit())
			return;

		IWeiposService weiposService = parent.getWeiposService();
		IBinder b;
		try {
			b = weiposService.getService(SERVICE_NAME);
			if (b != null) {
				mIBizServiceInvokeManager = IBizServiceInvokeManager.Stub.asInterface(b);
				mHandler = new Handler(Looper.getMainLooper(), this);
				// Registers under the package name so the manager can route this app's events to
				// mEventCallback.
				mIBizServiceInvokeManager.setEventCallback(parent.getPkgName(), mEventCallback);
			} else {
				parent.sendInitErr("不支持此能力！");
			}

		} catch (Exception e) {
			e.printStackTrace();
			parent.sendInitErr(e.getMessage());
		}
	}

	@Override
	public void destory() {
		try {
			if (mIBizServiceInvokeManager != null)
				mIBizServiceInvokeManager.setEventCallback(parent.getPkgName(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	class EventCallback extends IEventCallback.Stub {
		final BizServiceInvokerImpl outer;

		EventCallback(BizServiceInvokerImpl outer) {
			this.outer = outer;
		}

		@Override
		public void onFinishSubscribeService(boolean success, String errmsg) {
			if (outer.mHandler != null) {
				Message msg = outer.mHandler.obtainMessage(EVENT_SUBSCRIBESERVICE);
				// success is autoboxed to Boolean; handleMessage unboxes index 0 and reads index 1
				// as the message.
				msg.obj = new Object[] { success, errmsg };
				outer.mHandler.sendMessage(msg);
			}
		}

		@Override
		public void onResponse(String ep, String rep, byte[] response) {
			if (outer.mHandler != null) {
				Message msg = outer.mHandler.obtainMessage(EVENT_RESPONSE);
				msg.obj = new Object[] { ep, rep, response };
				outer.mHandler.sendMessage(msg);
			}
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Both event kinds carry their data in obj, so a message without it is ignored.
		if (msg == null || msg.obj == null) {
			return false;
		}
		switch (msg.what) {
		case EVENT_RESPONSE:
			Object[] o = (Object[]) msg.obj;
			String ep = (String) o[0];
			String rep = (String) o[1];
			byte[] res = (byte[]) o[2];
			if (this.mOnResponseListener != null) {
				this.mOnResponseListener.onResponse(ep, rep, res);
			}
			break;
		case EVENT_SUBSCRIBESERVICE:
			o = (Object[]) msg.obj;
			boolean success = (Boolean) o[0];
			String errMsg = (String) o[1];
			if (this.mOnResponseListener != null) {
				this.mOnResponseListener.onFinishSubscribeService(success, errMsg);
			}
			break;
		}
		return false;
	}

	@Override
	public boolean isSubscribeService(String providerName, String requestName) {
		if(parent.checkWeiposService()){
			checkSelf();
			if (this.mIBizServiceInvokeManager != null) {
				try {
					// A RemoteException falls through to false, the same answer as when no manager
					// is bound.
					return this.mIBizServiceInvokeManager.isSubscribeService(providerName, requestName);
				} catch (RemoteException e) {
					e.printStackTrace();
					// 程序连接出错
				}
			}
		}
		return false;
	}

	@Override
	public RequestResult request(RequestInvoke ri) {
		if(parent.checkWeiposService()){
			checkSelf();
			if (this.mIBizServiceInvokeManager != null) {
				try {
					return this.mIBizServiceInvokeManager.request(ri);
				} catch (RemoteException e) {
					e.printStackTrace();
					// 程序连接出错
				}
			}
		}
		// This result is built locally with REQ_NONE and null fields when the service check fails,
		// the manager is null or the remote call throws. Callers therefore check the code, never a
		// null result.
		return new RequestResult(REQ_NONE, null, null);
	}

	@Override
	public void setOnResponseListener(OnResponseListener listener) {
		this.mOnResponseListener = listener;
	}

	@Override
	public void subscribeService(String providerName, String requestName) {
		if(parent.checkWeiposService()){
			checkSelf();
			if (this.mIBizServiceInvokeManager != null) {
				// The caller's package name is sent so the manager can deliver the subscription
				// outcome to the callback registered under it.
				String pkgName = parent.getPkgName();
				try {
					this.mIBizServiceInvokeManager.subscribeService(pkgName, providerName, requestName);
				} catch (RemoteException e) {
					e.printStackTrace();
					// 程序连接出错
				}
			}
		}
	}

}
