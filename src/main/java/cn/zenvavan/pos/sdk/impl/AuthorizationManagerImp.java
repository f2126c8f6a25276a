/*
 * Forwards authorization requests to the remote authorize service, obtained by name through the
 * parent's IWeiposService, and delivers results back on the main thread. init binds the service,
 * creates a main-looper Handler and registers a binder callback. That callback arrives on a binder
 * thread and posts a message whose arg1 carries the result. handleMessage then hands the result to
 * the app's AuthorizeCallback. Before each request, checkSelf pings the binder and reruns init if
 * the binder has died.
 */
package cn.zenvavan.pos.sdk.impl;

import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import cn.zenvavan.pos.sdk.AuthorizationManager;
import cn.zenvavan.service.IWeiposService;
import cn.zenvavan.service.authorize.IAuthorizeCallback;
import cn.zenvavan.service.authorize.IAuthorizeService;

public class AuthorizationManagerImp implements Handler.Callback, AuthorizationManager {

	public static final String TAG = "AuthorizationManagerImp";

	private WeiposImpl parent;
	
	private static final String SERVICE_NAME = "service_authorize";

	private AuthorizeCallback mAuthorizeCallback;
	Handler mHandler = null;

	private IAuthorizeService mIAuthorizeService;
	private String SHOW_AUTHORIZE_DIALOG = "weipos.intent.action.authorize_dialog";

	private IAuthorizeCallbackImp mIAuthorizeCallbackImp = new IAuthorizeCallbackImp(this);

	protected AuthorizationManagerImp(WeiposImpl parent) {
		this.parent = parent;
		
		Log.i(TAG, "create AuthorizationManagerImp");
		if(parent.checkWeiposService()){
			init();
		}
	}
	/**
	 * Keeps the cached proxy only while its binder is alive and answers a ping; otherwise it drops
	 * the proxy and rebinds, which also registers the callback again on the new service.
	 */
	private void checkSelf(){
		if(mIAuthorizeService!=null){
			IBinder b = mIAuthorizeService.asBinder();
			if(b.isBinderAlive() && b.pingBinder()){
				//还活着
				return;
			}
		}
		mIAuthorizeService = null;
		init();
	}
	private void init() {
		Log.i(TAG, "init AuthorizationManagerImp");
		IWeiposService weiposService = parent.getWeiposService();
		IBinder b;
		try {
			b = weiposService.getService(SERVICE_NAME);
			if (b != null){
				mIAuthorizeService = IAuthorizeService.Stub.asInterface(b);
				mHandler=null;
				// A new Handler is made on each bind; the callback reads mHandler at call time, so
				// it posts to the latest one.
				mHandler = new Handler(Looper.getMainLooper(), this);
				mIAuthorizeService.setAuthorizeCallback(mIAuthorizeCallbackImp);
			}else{
				parent.sendInitErr("不支持此能力！");
			}
		} catch (RemoteException e) {
			e.printStackTrace();
			parent.sendInitErr(e.getMessage());
		}
	}

	class IAuthorizeCallbackImp extends IAuthorizeCallback.Stub {
		final AuthorizationManagerImp outer;
		IAuthorizeCallbackImp(AuthorizationManagerImp outer) {
			this.outer = outer;
		}
		/**
		 * 授权结果
		 */
		@Override	 
		public void getAuthorizeResult(int result) {
			// Results arriving before init has set a Handler are dropped.
			if (outer.mHandler != null) {
				Message msg = outer.mHandler.obtainMessage(0);
				msg.arg1 = result;
				outer.mHandler.sendMessage(msg);
			}
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (this.mAuthorizeCallback != null) {
			mAuthorizeCallback.getAuthorizeResult(msg.arg1);
		}
		return false;
	}

	/**
	 * 请求授权
	 */
	@Override
	public void requestAuthorize(String info) {
		if(parent.checkWeiposService()){
			// Only an already-bound service is rechecked; if init never obtained one, the request
			// is skipped without any call or error.
			if (mIAuthorizeService != null) {
				checkSelf();
				try {
					// checkSelf may have cleared the proxy when rebinding failed, so the proxy is
					// tested again.
					if (mIAuthorizeService != null)
						mIAuthorizeService.askAuthorize(info);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void setAuthorizeCallback(AuthorizeCallback authorizeCallback) {
		// Only the latest callback is kept; with null, results still reach the main thread but are
		// discarded there.
		this.mAuthorizeCallback = authorizeCallback;
	}

}
