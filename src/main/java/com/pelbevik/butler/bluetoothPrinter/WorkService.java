/*
 * Android service that owns the single WorkThread and the static list of handlers that receive
 * printer events. onCreate creates a WorkHandler, passes it to a new WorkThread and starts that
 * thread. onStartCommand broadcasts message 100300 to the registered handlers, and onDestroy
 * closes the ports and releases the thread. workThread is static, so other classes check it
 * directly to see whether printing is possible.
 */
package com.pelbevik.butler.bluetoothPrinter;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/** 打印服务：启动打印工作线程，并把消息分发给已注册的 Handler */
public class WorkService extends Service {

	public static WorkThread workThread = null;
	private static Handler handler = null;
	/**
	 * Registered receivers; addHandler skips duplicates, so each handler gets at most one copy of
	 * each event.
	 */
	private static List handlers = new ArrayList(5);

	public static void addHandler(Handler target) {
		if (!handlers.contains(target))
			handlers.add(target);
	}

	public static void dispatchMessage(Message source) {
		for (int i = 0;; i++) {
			if (i >= handlers.size())
				return;
			// A fresh copy is made per handler because a single Message instance cannot be queued
			// to more than one Handler.
			Message message = Message.obtain(source);
			((Handler) handlers.get(i)).sendMessage(message);
		}
	}

	public static void removeHandler(Handler target) {
		if (handlers.contains(target))
			handlers.remove(target);
	}

	public IBinder onBind(Intent intent) {
		return null;
	}

	public void onCreate() {
		handler = new WorkHandler(this);
		WorkThread thread = new WorkThread(handler);
		workThread = thread;
		thread.start();
		Log.v("DrawerService", "onCreate");
	}

	public void onDestroy() {
		if (workThread != null) {
			workThread.closeBluetoothPort();
			workThread.closeWifiPort();
			workThread.closeUsbPort();
			workThread.releaseAll();
			workThread = null;
			Log.v("DrawerService", "onDestroy");
		}
	}

	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.v("DrawerService", "onStartCommand");
		Message message = Message.obtain();
		message.what = 100300;
		dispatchMessage(message);
		// Not recreated by the system if killed; printing then needs a new start.
		return START_NOT_STICKY;
	}
}
