package com.lvrenyang.d;

import android.os.Handler;

/**
 * Stand-in for the TCP port of the com.lvrenyang printer library (not served; shrunk names as
 * WorkThread calls them). The app never opens a TCP link, so this port is never connected; it only
 * has to be created, started and released with the work thread.
 */
public class a extends Thread {

	/** A new port object; the real port reports to handler, which this one never needs to. */
	public static a a(Handler handler) {
		return new a();
	}

	/** Releases the port; nothing is open on it. */
	public static void d() {
	}
}
