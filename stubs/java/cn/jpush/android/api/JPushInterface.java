// Stand-in for JPush's cn.jpush.android.api.JPushInterface (the push SDK is not served; there is no
// push service here). Members as the app calls them: the broadcast actions and extra names MyReceiver
// compares and reads (the action strings are this stand-in's own; the manifest registers MyReceiver
// for them) and the calls the app makes. The push state (stopped, alias) is kept in the stand-in's
// own preferences, as the service keeps it across starts; setAliasAndTags answers its callback on
// the main thread as the service does: 0 when set, 6002 (timeout) when the device has no connection
// to reach the service.
package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Set;

public class JPushInterface {
	/** Action: the device was registered with the push service. */
	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
	/** Action: a custom message arrived. */
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	/** Action: a notification arrived. */
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	/** Action: the user opened a notification. */
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	/** Action: rich push callback. */
	public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";

	/** Extra: the registration id (String). */
	public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
	/** Extra: the custom message text (String). */
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	/** Extra: the message id (String). */
	public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";
	/** Extra: the extra data (String, JSON). */
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
	/** Extra: the notification id (int). */
	public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";

	static final String TAG = "JPush";
	private static final String PREFS = "cn.jpush.android.standin";
	private static boolean debug;
	private static String resumed;

	public static void setDebugMode(boolean debugMode) {
		debug = debugMode;
	}

	public static void init(Context context) {
		// This only logs. The real init starts the push service and registers the device, so
		// nothing here ever broadcasts ACTION_REGISTRATION_ID.
		log("init " + context.getPackageName() + ", push stopped: " + isPushStopped(context));
	}

	public static void onResume(Context context) {
		resumed = context.getClass().getName();
		log("onResume " + resumed);
	}

	public static void onPause(Context context) {
		if (context.getClass().getName().equals(resumed)) {
			resumed = null;
		}
		log("onPause " + context.getClass().getName());
	}

	/** Stops push: no more messages until resumed. */
	public static void stopPush(Context context) {
		setStopped(context, true);
	}

	public static void resumePush(Context context) {
		setStopped(context, false);
	}

	/** Clears the notification shown under this id. */
	public static void clearNotificationById(Context context, int notificationId) {
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		if (manager != null) {
			manager.cancel(notificationId);
		}
	}

	/** Reports to the push service that the message was opened. */
	public static void reportNotificationOpened(Context context, String msgId) {
		// This only logs, unlike the real SDK, which sends the open report to the push service.
		log("notification opened: " + msgId);
	}

	public static void setAliasAndTags(Context context, final String alias, final Set<String> tags,
			final TagAliasCallback callback) {
		final int code = isConnected(context) ? 0 : 6002;
		if (code == 0) {
			prefs(context).edit().putString("alias", alias).apply();
		}
		log("alias " + alias + ", tags " + tags + ": code " + code);
		if (callback != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					callback.gotResult(code, alias, tags);
				}
			});
		}
	}

	private static boolean isConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo active = manager == null ? null : manager.getActiveNetworkInfo();
		return active != null && active.isConnected();
	}

	public static boolean isPushStopped(Context context) {
		return prefs(context).getBoolean("stopped", false);
	}

	private static void setStopped(Context context, boolean stopped) {
		prefs(context).edit().putBoolean("stopped", stopped).apply();
		log(stopped ? "push stopped" : "push resumed");
	}

	private static SharedPreferences prefs(Context context) {
		return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	private static void log(String text) {
		if (debug) {
			Log.d(TAG, text);
		}
	}
}
