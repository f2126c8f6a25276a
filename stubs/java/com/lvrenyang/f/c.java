package com.lvrenyang.f;

/**
 * Stand-in for the network (Ethernet/Wi-Fi) port of the com.lvrenyang printer library (not served;
 * shrunk names as WorkThread calls them). The app never opens a network printer link, so this port
 * reports not connected; it only has to be created, started, closed and released with the work
 * thread.
 */
public class c extends Thread {

	/** A new port object for the work thread. */
	public static c a() {
		return new c();
	}

	/** Closes the port; nothing is open on it. */
	public static void b() {
	}

	/** Whether a link is up: never, here. */
	public static boolean d() {
		return false;
	}

	/** Releases the port; nothing is open on it. */
	public static void h() {
	}
}
