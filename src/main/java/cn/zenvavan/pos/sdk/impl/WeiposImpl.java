package cn.zenvavan.pos.sdk.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import cn.zenvavan.pos.sdk.Printer;
import cn.zenvavan.pos.sdk.Weipos;
import cn.zenvavan.pos.sdk.execption.DeviceStatusException;
import cn.zenvavan.service.IWeiposService;

/**
 * The one Weipos of the process. init binds the terminal's device service (package
 * SERVICE_PACKAGE, action SERVICE_ACTION); the modules ask it for their service by name.
 */
public class WeiposImpl implements Weipos {
	private static final String TAG = "Weipos_SDK";

	/** 终端设备服务所在的包 */
	static final String SERVICE_PACKAGE = "cn.zenvavan.service";
	static final String SERVICE_ACTION = "cn.zenvavan.service.IWeiposService";
	/** Weipos终端的厂商名（Build.MANUFACTURER） */
	static final String MANUFACTURER = "weipos";

	/**
	 * Held for the whole process; destroy leaves it in place, so as() returns the same object
	 * afterwards.
	 */
	private static WeiposImpl instance;

	private Context mContext;
	private String mPkgName;
	private OnInitListener mOnInitListener;
	private IWeiposService mWeiposService;
	private boolean bound = false;
	private boolean init = false;

	/**
	 * One connection object, so the unbindService in destroy matches the bindService in init.
	 */
	private final ServiceConnection mConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mWeiposService = IWeiposService.Stub.asInterface(service);
			if (mWeiposService == null) {
				// Let the binding go, so the next init tries again.
				mContext.unbindService(this);
				bound = false;
				sendInitErr("设备服务不可用！");
				return;
			}
			// Set before onInitOk, so an init call made from inside the callback is answered at
			// once.
			init = true;
			if (mOnInitListener != null) {
				mOnInitListener.onInitOk();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// bound stays true: the system rebinds when the service comes back, and init waits for
			// that instead of binding twice.
			init = false;
			mWeiposService = null;
		}
	};

	private WeiposImpl() {
	}

	public static synchronized Weipos as() {
		if (instance == null) {
			instance = new WeiposImpl();
		}
		return instance;
	}

	/**
	 * 是否为Weipos终端：终端的厂商名为weipos
	 */
	public static boolean IsWeiposDevice() {
		// The comparison ignores case, so "WEIPOS" matches too.
		return MANUFACTURER.equalsIgnoreCase(Build.MANUFACTURER);
	}

	@Override
	public void init(Context context, OnInitListener listener) {
		// Replaces any earlier listener; only the latest one hears of success or errors.
		this.mOnInitListener = listener;
		// Already connected: the listener is told at once.
		if (init && checkWeiposService()) {
			listener.onInitOk();
			return;
		}
		// A bind is under way; its connection tells the newest listener.
		if (bound) {
			return;
		}
		// The application context outlives the caller's activity, so the binding is not tied to
		// it.
		mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		mPkgName = context.getPackageName();
		Intent intent = new Intent(SERVICE_ACTION);
		intent.setPackage(SERVICE_PACKAGE);
		// false means no service matched the package and action, and nothing will call back.
		bound = mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
		if (!bound) {
			sendInitErr("无法连接设备服务！");
		}
	}

	@Override
	public Printer openPrinter() throws DeviceStatusException {
		if (!checkWeiposService()) {
			throw new DeviceStatusException("设备服务未连接！");
		}
		return new PrinterImpl(this);
	}

	@Override
	public void destroy() {
		// Unbinding a connection that is not bound throws, so only a live bind is released.
		if (bound) {
			mContext.unbindService(mConnection);
		}
		bound = false;
		init = false;
		// From here on, open modules find no service and do nothing until init succeeds again.
		mWeiposService = null;
	}

	/**
	 * True while the device service is connected and its binder alive.
	 */
	boolean checkWeiposService() {
		// A binder that died before onServiceDisconnected arrived still counts as not connected.
		if (mWeiposService != null && mWeiposService.asBinder().isBinderAlive()) {
			return true;
		}
		Log.e(TAG, "设备服务未连接！");
		return false;
	}

	boolean isInit() {
		return init;
	}

	IWeiposService getWeiposService() {
		return mWeiposService;
	}

	String getPkgName() {
		return mPkgName;
	}

	/**
	 * Reports an init or module error to the listener given to init.
	 */
	void sendInitErr(String err) {
		// The concatenation logs a null err as "null"; the listener still gets null.
		Log.e(TAG, "" + err);
		if (mOnInitListener != null) {
			mOnInitListener.onError(err);
		}
	}
}
