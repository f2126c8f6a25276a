package cn.zenvavan.pos.sdk;

/**
 * What every printer of the terminal has: alignment, line feed and the events of the printer.
 */
public interface IPrint {

	/**
	 * Sent to the print service as its ordinal.
	 */
	public enum Gravity {
		/**
		 * Reordering these constants changes what the print service receives, since the ordinal is
		 * sent.
		 */
		LEFT, CENTER
	}

	public interface OnEventListener {
		/**
		 * Delivered on the main thread; what 0 carries an error text.
		 */
		void onEvent(int what, String in);
	}

	void setOnEventListener(OnEventListener listener);

	void startNewLine();
}
