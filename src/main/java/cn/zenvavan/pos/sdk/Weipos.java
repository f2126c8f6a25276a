package cn.zenvavan.pos.sdk;

import android.content.Context;

import cn.zenvavan.pos.sdk.execption.DeviceStatusException;

/**
 * Entry to the terminal's device functions: init binds the terminal's device service, after
 * OnInitListener.onInitOk the modules can be opened, destroy lets the service go.
 */
public interface Weipos {

	public interface OnInitListener {
		void onInitOk();

		/**
		 * The device service could not be reached, or a module is not offered by this terminal.
		 */
		void onError(String message);
	}

	void init(Context context, OnInitListener listener);

	/**
	 * Throws when the device service is not connected (before onInitOk or after destroy).
	 */
	Printer openPrinter() throws DeviceStatusException;

	/**
	 * Modules opened earlier lose the service after this; call init again before opening new ones.
	 */
	void destroy();
}
