package com.lvrenyang.rwusb;

/**
 * Stand-in for the USB printer device of the com.lvrenyang printer library (not served; shrunk
 * names as WorkThread calls them). The app never opens a USB printer, so this device reports not
 * connected; it only has to be created, started, closed and released with the work thread.
 */
public class j extends Thread {

	/** A new device object for the work thread. */
	public static j a() {
		return new j();
	}

	/** Closes the device; nothing is open on it. */
	public static void b() {
	}

	/** Whether a USB printer is connected: never, here. */
	public static boolean c() {
		return false;
	}

	/** Releases the device; nothing is open on it. */
	public static void g() {
	}
}
