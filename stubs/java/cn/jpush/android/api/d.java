// Stand-in for JPush's shrunk class cn.jpush.android.api.d (the push SDK is not served): the
// broadcast actions and extra names MyReceiver compares and reads (the action strings are this
// stand-in's own; the manifest registers MyReceiver for them), and the calls made by MyReceiver
// (b = clear a notification by id, a = report a notification opened) and LogoutClickListener
// (c = stop push).
package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;

public class d {
	/** Action: the device was registered with the push service. */
	public static final String b = "cn.jpush.android.intent.REGISTRATION";
	/** Action: a custom message arrived. */
	public static final String f = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	/** Action: a notification arrived. */
	public static final String g = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	/** Action: the user opened a notification. */
	public static final String h_2 = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	/** Action: rich push callback. */
	public static final String F = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";

	/** Extra: the registration id (String). */
	public static final String m = "cn.jpush.android.REGISTRATION_ID";
	/** Extra: the custom message text (String). */
	public static final String u = "cn.jpush.android.MESSAGE";
	/** Extra: the message id (String). */
	public static final String r = "cn.jpush.android.MSG_ID";
	/** Extra: the extra data (String, JSON). */
	public static final String x = "cn.jpush.android.EXTRA";
	/** Extra: the notification id (int). */
	public static final String y = "cn.jpush.android.NOTIFICATION_ID";

	/** Clears the notification shown under this id. */
	public static void b(Context context, int notificationId) {
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		if (manager != null) {
			manager.cancel(notificationId);
		}
	}

	/** Reports to the push service that the message was opened. */
	public static void a(Context context, String msgId) {
		JPushInterface.log("notification opened: " + msgId);
	}

	/** Stops push: no more messages until resumed. */
	public static void c(Context context) {
		JPushInterface.setStopped(context, true);
	}
}
