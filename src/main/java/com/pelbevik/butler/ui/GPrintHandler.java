package com.pelbevik.butler.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Receives the port list's button taps from PrintPortAdapter (message 1, row position in arg1) and
 * opens or closes that port.
 */
class GPrintHandler extends Handler {
	private final GPrintActivity activity;
	GPrintHandler(final GPrintActivity activity) {
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			activity.TogglePort(msg.arg1);
		}
	}
}
