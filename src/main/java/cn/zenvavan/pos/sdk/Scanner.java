package cn.zenvavan.pos.sdk;

public interface Scanner {

	public interface OnResultListener {
		/**
		 * Delivered on the main thread.
		 */
		void onResult(int code, String txt);
	}

	/**
	 * Results go to the listener passed with this call, not to any earlier one.
	 */
	void scan(int timeout, OnResultListener listener);
}
