/*
 * Lets the app answer business requests made to it by sending a byte response under a key to the
 * same named remote manager the invoker uses. The proxy is bound at construction when the parent
 * service is ready. response rebinds it through checkSelf if its binder has died.
 */
package cn.zenvavan.pos.sdk.impl;

import android.os.IBinder;
import android.os.RemoteException;

import cn.zenvavan.pos.sdk.BizServiceProvider;
import cn.zenvavan.service.IWeiposService;
import cn.zenvavan.service.bizInvoke.IBizServiceInvokeManager;

public class BizServiceProviderImpl implements BizServiceProvider {
	private static final String SERVICE_NAME = "service_biz_invoke";
	private WeiposImpl parent;
	private IBizServiceInvokeManager mIBizServiceInvokeManager;

	BizServiceProviderImpl(WeiposImpl parent) {
		this.parent = parent;
		if(parent.checkWeiposService()){
			regist();
		}
	}
	private void checkSelf(){
		if(mIBizServiceInvokeManager!=null){
			IBinder b = mIBizServiceInvokeManager.asBinder();
			if(b.isBinderAlive() && b.pingBinder()){
				//还活着
				return;
			}
		}
		mIBizServiceInvokeManager = null;
		regist();
	}
	private void regist() {
		if (!parent.isInit())
			return;

		IWeiposService weiposService = parent.getWeiposService();
		IBinder b;
		try {
			b = weiposService.getService(SERVICE_NAME);
			if (b != null) {
				mIBizServiceInvokeManager = IBizServiceInvokeManager.Stub.asInterface(b);
			} else {
				parent.sendInitErr("不支持此能力！");
			}
		} catch (RemoteException e) {
			e.printStackTrace();
			parent.sendInitErr(e.getMessage());
		}
	}

	@Override
	public int response(String key, byte[] response) {
		if(parent.checkWeiposService()){
			checkSelf();
			if (this.mIBizServiceInvokeManager != null) {
				try {
					return this.mIBizServiceInvokeManager.response(key, response);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
		// -1 means the service check failed, no manager could be bound or the remote call threw;
		// otherwise the manager's own code is returned.
		return -1;
	}

}
