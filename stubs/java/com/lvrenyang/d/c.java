package com.lvrenyang.d;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Stand-in for the Bluetooth port of the com.lvrenyang printer library (not served; shrunk names
 * as WorkThread calls them). One RFCOMM link (Serial Port Profile) to a printer at a time, over
 * the SDK's BluetoothAdapter and BluetoothSocket: open(address) connects, write sends bytes,
 * e() tells whether the link is up, d() closes it and i() releases the port. The library's
 * port thread, started by WorkThread, has nothing to read here.
 */
public class c extends Thread {

	private static final String TAG = "BluetoothPort";
	/** The Serial Port Profile UUID that Bluetooth receipt printers listen on. */
	private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	private static BluetoothSocket socket = null;
	private static OutputStream output = null;

	/** A new port object for the work thread. */
	public static c a() {
		return new c();
	}

	/** Connects to the printer at address, closing any earlier link; true when connected. */
	public static synchronized boolean open(String address) {
		d();
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter == null || address == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
			return false;
		}
		// A running discovery slows the connection down.
		adapter.cancelDiscovery();
		BluetoothSocket newSocket = null;
		try {
			BluetoothDevice device = adapter.getRemoteDevice(address);
			newSocket = device.createRfcommSocketToServiceRecord(SPP_UUID);
			newSocket.connect();
			output = newSocket.getOutputStream();
			socket = newSocket;
			return true;
		} catch (IOException e) {
			Log.e(TAG, "open " + address + " failed: " + e.getMessage());
			if (newSocket != null) {
				try {
					newSocket.close();
				} catch (IOException ignored) {
				}
			}
			output = null;
			return false;
		}
	}

	/** Sends count bytes of buffer from offset to the printer; false (and the link closed) on failure. */
	public static synchronized boolean write(byte[] buffer, int offset, int count) {
		if (output == null) {
			return false;
		}
		try {
			output.write(buffer, offset, count);
			output.flush();
			return true;
		} catch (IOException e) {
			Log.e(TAG, "write failed: " + e.getMessage());
			d();
			return false;
		}
	}

	/** Whether a link is up. */
	public static synchronized boolean e() {
		return socket != null;
	}

	/** Closes the link, if any. */
	public static synchronized void d() {
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
				Log.e(TAG, "close failed: " + e.getMessage());
			}
		}
		socket = null;
		output = null;
	}

	/** Releases the port: the link is closed. */
	public static void i() {
		d();
	}
}
