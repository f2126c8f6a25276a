package com.lvrenyang.rwusb;

import android.os.Handler;

/**
 * Stand-in for the USB worker of the com.lvrenyang printer library (not served; shrunk names as
 * WorkThread calls them). With no USB printer ever opened it has nothing to do; it only has to be
 * created, started and released with the work thread.
 */
public class h extends Thread {

	/** A new worker; the real one reports to handler, which this one never needs to. */
	public static h a(Handler handler) {
		return new h();
	}

	/** Releases the worker; nothing is open. */
	public static void d() {
	}
}
