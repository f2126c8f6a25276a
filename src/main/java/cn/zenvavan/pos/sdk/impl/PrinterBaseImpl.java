package cn.zenvavan.pos.sdk.impl;

import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import cn.zenvavan.pos.sdk.IPrint;
import cn.zenvavan.service.IWeiposService;
import cn.zenvavan.service.print.IPrintService;

/**
 * What the printers share: the print service named by getServiceName, its health check, the line
 * feed, and the events sent to the listener on the main thread.
 */
abstract class PrinterBaseImpl implements Handler.Callback, IPrint {
	WeiposImpl parent;
	/**
	 * Null until the service is found, and again once checkSelf finds its binder dead.
	 */
	IPrintService mIPrintService;
	private OnEventListener mOnEventListener;
	private Handler mHandler;

	protected PrinterBaseImpl(WeiposImpl parent) {
		this.parent = parent;
		// Created first, so an error found while binding still reaches the listener.
		mHandler = new Handler(Looper.getMainLooper(), this);
		// Without a connected device service the print service stays null, and nothing is reported
		// here.
		if (parent.checkWeiposService()) {
			init();
		}
	}

	abstract String getServiceName();

	private void init() {
		IWeiposService weiposService = parent.getWeiposService();
		try {
			IBinder b = weiposService.getService(getServiceName());
			if (b != null) {
				mIPrintService = IPrintService.Stub.asInterface(b);
			} else {
				// Errors here go to the listener given to Weipos.init, not to this printer's event
				// listener.
				parent.sendInitErr("不支持此能力！");
			}
		} catch (RemoteException e) {
			e.printStackTrace();
			parent.sendInitErr(e.getMessage());
		}
	}

	/**
	 * Keeps the print service only while its binder is alive; otherwise looks it up again.
	 */
	void checkSelf() {
		if (mIPrintService != null) {
			IBinder b = mIPrintService.asBinder();
			// Both checks must pass; if either fails, the service is dropped and looked up once
			// more.
			if (b.isBinderAlive() && b.pingBinder()) {
				return;
			}
		}
		mIPrintService = null;
		if (parent.checkWeiposService()) {
			init();
		}
	}

	/**
	 * Called from any thread; the listener gets the event on the main thread.
	 */
	void sendEventMsg(int what, String in) {
		// what doubles as the event code, so 0 reaches the listener as an error event.
		Message msg = mHandler.obtainMessage(what);
		msg.obj = in;
		mHandler.sendMessage(msg);
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (mOnEventListener != null) {
			mOnEventListener.onEvent(msg.what, (String) msg.obj);
		} else {
			Log.e("Weipos_SDK", "打印事件" + msg.what + "：" + msg.obj);
		}
		// false also lets Handler.handleMessage run, which does nothing in a plain Handler.
		return false;
	}

	@Override
	public void setOnEventListener(OnEventListener listener) {
		this.mOnEventListener = listener;
	}

	@Override
	public void startNewLine() {
		if (parent.checkWeiposService() && mIPrintService != null) {
			try {
				// checkSelf may drop a dead service and find none, so the field is tested again.
				checkSelf();
				if (mIPrintService != null)
					mIPrintService.startNewLine();
			} catch (RemoteException e) {
				e.printStackTrace();
				sendEventMsg(0, "调用函数startNewLine异常！ " + e.getMessage());
			}
		}
	}
}
