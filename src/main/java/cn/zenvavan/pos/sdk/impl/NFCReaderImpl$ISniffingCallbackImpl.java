package cn.zenvavan.pos.sdk.impl;

import android.os.Message;

import cn.zenvavan.service.nfc.INFCCard;
import cn.zenvavan.service.nfc.ISniffingCallback.Stub;

class NFCReaderImpl$ISniffingCallbackImpl extends Stub { 
	final NFCReaderImpl nfcReader ; 
	NFCReaderImpl$ISniffingCallbackImpl(NFCReaderImpl p){ 
		super();
		 nfcReader = p;
	 }
	
	@Override
	public void onCardConnected(INFCCard card) {
		/**
		 * 卡已连接成功，将从子线程跳转到主线程
		 */
		Message msg = nfcReader.mHandler.obtainMessage(0);
		msg.obj = card;
		nfcReader.mHandler.sendMessage(msg);
	} 
}
