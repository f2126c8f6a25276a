/*
 * Binds the NFC service in the constructor and, through sniffing, registers one reusable binder
 * callback with it. When the service reports a card, the callback posts the card handle to a
 * handler on the main looper. handleMessage then wraps the handle in NFCCardImpl and passes it to
 * the current listener, so listeners run on the main thread.
 */
package cn.zenvavan.pos.sdk.impl;

import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import cn.zenvavan.pos.sdk.NFCReader;
import cn.zenvavan.pos.sdk.NFCReader.OnSniffingListener;
import cn.zenvavan.service.IWeiposService;
import cn.zenvavan.service.nfc.INFCCard;
import cn.zenvavan.service.nfc.INFCService;
import cn.zenvavan.service.nfc.INFCService.Stub;
import cn.zenvavan.service.nfc.ISniffingCallback;

class NFCReaderImpl implements Handler.Callback, NFCReader{
	static final String SERVICE_NFC = "service_nfc";
	private static final int MSG_RECEIVE = 0;
	private INFCService mINFCService;
	private OnSniffingListener mOnSniffingListener;
	/**
	 * The handler is created only in the branch that binds the service. Since sniffing registers
	 * the callback only when the proxy is set, the handler exists before any callback can arrive.
	 */
	Handler mHandler;
	private ISniffingCallbackImpl mISniffingCallbackImpl= new ISniffingCallbackImpl(this);

	private WeiposImpl parent;
	protected NFCReaderImpl(WeiposImpl weipos){
		this.parent = weipos;
		if (parent.checkWeiposService()){
			mHandler = new Handler(Looper.getMainLooper(), this);
			IWeiposService zenvavan = parent.getWeiposService();			
			try {
				IBinder binder = zenvavan.getService(SERVICE_NFC);		
				if (binder != null){
					mINFCService = Stub.asInterface(binder);
				}else {
					parent.sendInitErr("不支持此能力！");
				}
			} catch (RemoteException e) {
				e.printStackTrace();			
				parent.sendInitErr(e.getMessage());
			}			
		}
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_RECEIVE:
			// The listener is read when the message is handled, so a card that arrives with no
			// listener set is dropped.
			if (mOnSniffingListener != null){
				NFCCardImpl card = new NFCCardImpl((INFCCard)msg.obj);
				mOnSniffingListener.onCardConnected(card);
			}
			break;
		}
		// Returning false lets the Handler's own handleMessage run after this one.
		return false;
	}

	@Override
	public void sniffing(OnSniffingListener listener) {
		this.mOnSniffingListener = listener;
		if (mINFCService!= null){
			try {
				mINFCService.sniffing(mISniffingCallbackImpl);
			} catch (RemoteException e) {
				e.printStackTrace();
			}			
		}
	}

	static class ISniffingCallbackImpl extends ISniffingCallback.Stub { 
		final NFCReaderImpl nfcReader ; 
		ISniffingCallbackImpl(NFCReaderImpl nfcReader){ 
			super();
			 this.nfcReader = nfcReader;
		 }
	
		@Override
		public void onCardConnected(INFCCard card) {
			/**
			 * 卡已连接成功，将从子线程跳转到主线程
			 */
			Message msg = nfcReader.mHandler.obtainMessage(MSG_RECEIVE);
			msg.obj = card;
			nfcReader.mHandler.sendMessage(msg);
		} 
	}
}
