// Stand-in for Umeng analytics' com.umeng.analytics.MobclickAgent (an online service, not served):
// the members the app calls. Nothing is sent anywhere; reports are written to the log only.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
	private static final String TAG = "MobclickAgent";
	private static boolean debug;

	public static void setDebugMode(boolean debugMode) {
		debug = debugMode;
	}

	public static void updateOnlineConfig(Context context) {
		if (debug) {
			Log.d(TAG, "online config: none (no analytics service)");
		}
	}

	public static void onResume(Context context) {
		if (debug) {
			Log.d(TAG, "onResume " + context.getClass().getName());
		}
	}

	public static void onPause(Context context) {
		if (debug) {
			Log.d(TAG, "onPause " + context.getClass().getName());
		}
	}

	public static void reportError(Context context, Throwable error) {
		Log.w(TAG, "reportError", error);
	}
}
