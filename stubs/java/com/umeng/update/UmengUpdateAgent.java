// Stand-in for Umeng update's com.umeng.update.UmengUpdateAgent (an online service, not served):
// update() answers the listener the app set, asynchronously on the main looper, as the service
// does when there is no newer version (status 1, no response); no dialog is shown.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class UmengUpdateAgent {
	private static final String TAG = "UmengUpdateAgent";
	private static final int STATUS_NO_UPDATE = 1;
	private static UmengUpdateListener updateListener;
	private static UmengDialogButtonListener dialogListener;
	private static boolean deltaUpdate = true;

	/**
	 * Only logged here; Umeng's agent uses it to switch its check of the app's update setup.
	 */
	public static void setUpdateCheckConfig(boolean check) {
		Log.d(TAG, "update check config: " + check);
	}

	/** Back to the default settings: no listeners, delta update on. */
	public static void setDefault() {
		updateListener = null;
		dialogListener = null;
		deltaUpdate = true;
	}

	public static void setDeltaUpdate(boolean delta) {
		deltaUpdate = delta;
	}

	public static void setUpdateListener(UmengUpdateListener listener) {
		updateListener = listener;
	}

	/**
	 * This listener is never called here, since update() shows no dialog.
	 */
	public static void setDialogListener(UmengDialogButtonListener listener) {
		dialogListener = listener;
	}

	public static void update(Context context) {
		Log.d(TAG, "checking for update of " + context.getPackageName() + " (delta " + deltaUpdate + ")");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// The listener is read when the answer arrives, so one set after update() hears it.
				if (updateListener != null) {
					updateListener.onUpdateReturned(STATUS_NO_UPDATE, null);
				}
			}
		});
	}

	/** Whether the user chose to ignore this version in the update dialog. */
	public static boolean isIgnore(Context context, UpdateResponse response) {
		return response != null && response.version != null && response.version.equals(context
				.getSharedPreferences("umeng_update", Context.MODE_PRIVATE).getString("ignore", null));
	}
}
