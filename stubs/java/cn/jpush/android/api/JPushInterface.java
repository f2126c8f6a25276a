// Stand-in for JPush's cn.jpush.android.api.JPushInterface (the push SDK is not served; there is no
// push service here). Members as the app calls them, the shrunk ones included: e = onResume,
// f = onPause, d = isPushStopped, b = resumePush. The push state (stopped, alias) is kept in the
// stand-in's own preferences, as the service keeps it across starts; setAliasAndTags answers its
// callback on the main thread as the service does: 0 when set, 6002 (timeout) when the device has
// no connection to reach the service.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Set;

public class JPushInterface {
	static final String TAG = "JPush";
	private static final String PREFS = "cn.jpush.android.standin";
	private static boolean debug;
	private static String resumed;

	public static void setDebugMode(boolean debugMode) {
		debug = debugMode;
	}

	public static void init(Context context) {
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

	/** Shrunk name of onResume. */
	public static void e(Context context) {
		onResume(context);
	}

	/** Shrunk name of onPause. */
	public static void f(Context context) {
		onPause(context);
	}

	/** Shrunk name of isPushStopped. */
	public static boolean d(Context context) {
		return isPushStopped(context);
	}

	/** Shrunk name of resumePush. */
	public static void b(Context context) {
		setStopped(context, false);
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

	static boolean isPushStopped(Context context) {
		return prefs(context).getBoolean("stopped", false);
	}

	static void setStopped(Context context, boolean stopped) {
		prefs(context).edit().putBoolean("stopped", stopped).apply();
		log(stopped ? "push stopped" : "push resumed");
	}

	private static SharedPreferences prefs(Context context) {
		return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	static void log(String text) {
		if (debug) {
			Log.d(TAG, text);
		}
	}
}
