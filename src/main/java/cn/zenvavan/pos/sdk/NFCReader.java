/*
 * Declares NFC access: sniffing passes a connected card to the listener, which reads and writes it
 * by block.
 */
package cn.zenvavan.pos.sdk;

public interface NFCReader {
	static final int TYPE_M1 = 1;

	public interface NFCCard {
		int getCardType();

		byte[] readData(int block);

		void writeData(int block, byte[] data);
	}

	public interface OnSniffingListener {
		void onCardConnected(NFCCard card);
	}

	void sniffing(OnSniffingListener listener);
}
