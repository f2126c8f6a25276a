/*
 * Switches LED lights through a remote service looked up by name from the parent service. The
 * constructor binds the proxy when the parent service is ready. Each setLedlightState call first
 * tests the proxy with checkSelf and rebinds if the binder is dead. Without a ready parent or
 * proxy, the call only logs and returns.
 */
package cn.zenvavan.pos.sdk.impl;

import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import cn.zenvavan.pos.sdk.LedLightManager;
import cn.zenvavan.service.IWeiposService;
import cn.zenvavan.service.leds.ILedlightService;
import cn.zenvavan.service.leds.ILedlightService.Stub;

class LedLightManagerImpl implements LedLightManager{
	static final String SERVICE_LEDS = "service_leds";
	private WeiposImpl parent;
	private ILedlightService mILedlightService;
	LedLightManagerImpl(WeiposImpl weipos){
		this.parent = weipos;
		if (parent.checkWeiposService()){
			init();
		}
	}
	

	private void init(){
		IWeiposService zenvavan = parent.getWeiposService();
		try {
			IBinder binder = zenvavan.getService(SERVICE_LEDS);		
			if (binder != null){
				mILedlightService = Stub.asInterface(binder);
			}else {
				parent.sendInitErr("不支持此能力！");
			}
		} catch (RemoteException e) {
			e.printStackTrace();			
			parent.sendInitErr(e.getMessage());
		}		
	}
	/**
	 * A binder counts as alive only if it reports alive and also answers a ping. Otherwise the
	 * proxy is dropped and init tries a fresh lookup, which reports through sendInitErr if it
	 * fails.
	 */
	private void checkSelf(){
		boolean alive = true;
		if (mILedlightService != null){
			IBinder binder = mILedlightService.asBinder();
			alive = binder.isBinderAlive() && binder.pingBinder();
		}else {
			alive = false;
		}
		if (!alive){
			mILedlightService = null;
			init();
		}
	}
	@Override
	public void setLedlightState(int light, boolean open) {
		if (!parent.checkWeiposService() || mILedlightService == null){
			Log.e("Weipos_SDK", "LED灯服务未准备好，请稍后再试！");
			return;
		}		
		try {
			checkSelf();
			// If checkSelf rebinds and gets nothing, the proxy is null and the call is skipped;
			// init has reported the error.
			if (mILedlightService != null)
				mILedlightService.setLedlightState(light, open);
		} catch (RemoteException e) {
			e.printStackTrace();		
		}		
	}

}
