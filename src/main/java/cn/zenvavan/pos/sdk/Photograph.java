package cn.zenvavan.pos.sdk;

public interface Photograph {

	public interface OnResultListener {
		/**
		 * Code 1 comes with the picture's bytes in imageData; other codes with a message in data.
		 */
		void onResult(int code, byte[] imageData, String data);
	}

	/**
	 * The result arrives at the listener set with setResultListener, so set that first.
	 */
	void pickImage(boolean requireChange);

	void takePicture(boolean requireChange);

	void setResultListener(OnResultListener listener);
}
