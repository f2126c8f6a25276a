/*
 * Wraps one remote NFC card handle and forwards each call to it. A null handle or a
 * RemoteException gives -1 from getCardType, null from readData and no action from writeData.
 */
package cn.zenvavan.pos.sdk.impl;

import android.os.RemoteException;

import cn.zenvavan.pos.sdk.NFCReader.NFCCard;
import cn.zenvavan.service.nfc.INFCCard;

class NFCCardImpl implements NFCCard{
	private INFCCard card;
	
	NFCCardImpl(INFCCard card){
		this.card = card;
	}

	@Override
	public int getCardType() {
		if(card != null){
			try {
				return card.getCardType();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return -1;		
	}

	@Override
	public byte[] readData(int block) {
		if(card != null){
			try {
				return card.readData(block);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return null;		
	}

	@Override
	public void writeData(int block, byte[] data) {
		if(card != null){
			try {
				card.writeData(block, data);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}		
	}

}
