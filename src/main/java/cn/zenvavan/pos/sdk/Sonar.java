/*
 * Sends byte arrays and passes received bytes to a listener; init takes a retry count.
 */
package cn.zenvavan.pos.sdk;

public interface Sonar {

	public interface OnReceiveListener {
		/**
		 * Delivered on the main thread.
		 */
		void onReceive(byte[] data);
	}

	void init(int retries);

	void pause();

	void release();

	void resume();

	void send(byte[] data);

	void setOnReceiveListener(OnReceiveListener listener);
}
