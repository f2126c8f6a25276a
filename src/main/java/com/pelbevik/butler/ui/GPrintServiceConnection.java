/*
 * Tracks the printer service binding: mGpService holds the AIDL proxy while bound and is cleared
 * on disconnect.
 */
package com.pelbevik.butler.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.gprinter.aidl.GpService;
import com.pelbevik.butler.util.LogUtil;

class GPrintServiceConnection implements ServiceConnection {
	private final GPrintActivity activity;
	GPrintServiceConnection(final GPrintActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		LogUtil.log(GPrintActivity.TAG, "绑定成功");
		// mGpService stays null until binding completes, so callers must check it.
		activity.mGpService = GpService.Stub.asInterface(service);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		LogUtil.log(GPrintActivity.TAG, "onServiceDisconnected() called");
		activity.mGpService = null;
	}
}
