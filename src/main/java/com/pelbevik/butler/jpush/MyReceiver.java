/*
 * Receives JPush broadcasts, logs their extras, and branches on the intent action. Registration,
 * custom messages and rich-push callbacks are only logged. A received notification plays the order
 * sound. An opened notification stops that sound, clears the notification, reports the open, and
 * starts MainActivity with the stored shop id and a jush flag.
 */
package com.pelbevik.butler.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.pelbevik.butler.printer.SoundPlayer;
import com.pelbevik.butler.ui.MainActivity;
import com.pelbevik.butler.util.LogUtil;
import com.pelbevik.butler.util.PrefsHelper;

/**
 * 极光推送消息接收器
 */
public class MyReceiver extends BroadcastReceiver {
	private static final String logTag = MyReceiver.class.getSimpleName();
	// 附加数据 (EXTRA_EXTRA)
	private static String extraData;

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		// extraData is static and is overwritten by every broadcast, including ones that carry no
		// such extra.
		extraData = bundle.getString(JPushInterface.EXTRA_EXTRA);
		LogUtil.log(logTag, "________额外信息_____" + formatExtras(bundle));
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			LogUtil.log(logTag, "________注册的Id_____" + regId);
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			LogUtil.log(logTag, "接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			LogUtil.log(logTag, "________接收到通知_____");
			SoundPlayer.playOrderSound(context);
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			LogUtil.log(logTag, "-----用户点击打开了通知-----");
			// Stops the order sound that started when the notification arrived, before the app is
			// brought up.
			SoundPlayer.stopPlaying();
			// 打开自定义的Activity
			JPushInterface.clearNotificationById(context, bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID));
			JPushInterface.reportNotificationOpened(context, bundle.getString(JPushInterface.EXTRA_MSG_ID));
			Intent mainIntent = new Intent(context, MainActivity.class);
			// The shop id saved in preferences is passed on, so MainActivity opens for that shop.
			Long shopId = PrefsHelper.getLong(context, "shopId");
			Bundle extras = new Bundle();
			extras.putLong("shopId", shopId);
			extras.putBoolean("jush", true);
			mainIntent.putExtras(extras);
			// FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a receiver's
			// context rather than from an activity.
			mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(mainIntent);


		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			LogUtil.log(logTag, "用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
		} else {
			LogUtil.log(logTag, "Unhandled intent - " + intent.getAction());
		}
	}

	// 打印所有的 intent extra 数据
	private static String formatExtras(Bundle bundle) {
		// Builds one "key:..., value:..." entry per extra, each starting with a newline; the
		// result is used only for logging.
		StringBuilder buffer = new StringBuilder();
		for (String key : bundle.keySet()) {
			// Only EXTRA_NOTIFICATION_ID is read as an int; every other key is read as a String, so values of
			// other types log as null.
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				buffer.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else {
				buffer.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return buffer.toString();
	}


}
