/*
 * Background Looper thread that owns the printer port objects, held in static fields shared by the
 * whole process. The constructor creates the port objects with the UI handler. start() launches
 * the thread, waits until run() has prepared its Looper and created workHandler, and only then
 * starts each port object. sendWorkMessage and sendWorkText queue work on workHandler once both it
 * and the Looper exist. releaseAll tears the ports down and quits the Looper, which ends run().
 */
package com.pelbevik.butler.bluetoothPrinter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.lvrenyang.rwusb.h;
import com.lvrenyang.rwusb.j;

public class WorkThread extends Thread {

	public static com.lvrenyang.f.c ethernetPort;
	public static com.lvrenyang.f.a serialPort;
	public static com.lvrenyang.d.c bluetoothPort;
	public static com.lvrenyang.d.a tcpPort;
	public static j usbDevice;
	public static h usbWorker;

	public static Handler workHandler = null;
	private static Looper workLooper = null;
	public static Handler uiHandler = null;

	/**
	 * Volatile so the spin loop in start() sees the write made by run() on the new thread.
	 */
	private static volatile boolean ready = false;
	static boolean running = false;

	/**
	 * Runs on the caller's thread; creating a second WorkThread replaces every static port and
	 * handler field.
	 */
	public WorkThread(Handler handler) {
		ready = false;
		uiHandler = handler;
		ethernetPort = com.lvrenyang.f.c.a();
		serialPort = com.lvrenyang.f.a.a(uiHandler);
		bluetoothPort = com.lvrenyang.d.c.a();
		tcpPort = com.lvrenyang.d.a.a(uiHandler);
		usbDevice = j.a();
		usbWorker = h.a(uiHandler);
	}

	public void releaseAll() {
		// One try covers every step, so an exception stops the later releases and the Looper quit;
		// it is printed, not rethrown.
		try {
			com.lvrenyang.d.a.d();
			tcpPort = null;
			com.lvrenyang.d.c.i();
			bluetoothPort = null;
			com.lvrenyang.f.a.d();
			serialPort = null;
			com.lvrenyang.f.c.h();
			ethernetPort = null;
			h.d();
			usbWorker = null;
			j.g();
			usbDevice = null;
			if(workLooper!=null){
				// Makes Looper.loop() in run() return, ending the thread.
				workLooper.quit();
				workLooper = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void sendWorkMessage(int what, Bundle data) {
		// Messages sent before run() has set both fields are dropped with only a log line.
		if ((this.workHandler != null) && (this.workLooper != null)) {
			Message message = this.workHandler.obtainMessage(what);
			message.setData(data);
			this.workHandler.sendMessage(message);
			return;
		}
		if (this.workHandler == null)
			Log.v("WorkThread", "workHandler is null pointer");
		if (this.workLooper == null)
			Log.v("WorkThread", "mLooper is null pointer");
	}

	public void sendWorkText(String text) {
		if ((this.workHandler != null) && (this.workLooper != null)) {
			// Text messages use code 100004 and carry the string in obj instead of a Bundle.
			Message message = this.workHandler.obtainMessage(100004);
			message.obj = text;
			this.workHandler.sendMessage(message);
			return;
		}
		if (this.workHandler == null)
			Log.v("WorkThread", "workHandler is null pointer");
		if (this.workLooper == null)
			Log.v("WorkThread", "mLooper is null pointer");
	}
	
	/**
	 * Each close method catches and prints any exception, so callers can call all three in
	 * sequence.
	 */
	public void closeBluetoothPort(){
		try {
			com.lvrenyang.d.c.d();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void closeWifiPort(){
		try {
			com.lvrenyang.f.c.b();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void closeUsbPort(){
		try {
			j.b();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public boolean isAnyConnected(){
		// True when any of the three library checks returns true; evaluation stops at the first
		// true.
		return com.lvrenyang.d.c.e() || com.lvrenyang.f.c.d() || j.c();
	}
	
	

	public void run() {
		Looper.prepare();
		this.workLooper = Looper.myLooper();
		if (this.workLooper == null)
			Log.v("WorkThread", "mLooper is null pointer");
		else
			Log.v("WorkThread", "mLooper is valid");
		// Created here so that it binds to this thread's Looper; ready is set only after both
		// fields exist.
		this.workHandler = new WorkThreadHandler();
		ready = true;
		Looper.loop();
	}

	/**
	 * Blocks the caller until run() sets ready, so the port objects never start before the work
	 * handler exists.
	 */
	public void start() {
		super.start();
		// 等待工作线程的 Looper 和 Handler 就绪
		while (!ready) {
		}
		ethernetPort.start();
		serialPort.start();
		bluetoothPort.start();
		tcpPort.start();
		usbDevice.start();
		usbWorker.start();
	}
}
