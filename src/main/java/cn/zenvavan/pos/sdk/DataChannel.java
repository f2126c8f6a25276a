package cn.zenvavan.pos.sdk;

/**
 * Text requests to the terminal's business data channel and the data it pushes.
 */
public interface DataChannel {

	public interface ResponseCallback {
		void onResponse(String response);

		void onError(String err);
	}

	public interface OnPushDataListener {
		void onDataReceived(String data);
	}

	/**
	 * The answer or error comes to this request's callback; pushed data goes to the push listener.
	 */
	void request(String req, ResponseCallback callback);

	void setOnPushDataListener(OnPushDataListener listener);
}
