/*
 * Initializes JPush push messaging, plus Umeng analytics and update checking, in
 * Application.onCreate when the app process starts, before any activity or service is created.
 */
package com.pelbevik.butler;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

public class ZlineApplication extends Application {
	private static final String TAG = ZlineApplication.class.getSimpleName();

	@Override
	public void onCreate() {
		super.onCreate();
		JPushInterface.setDebugMode(true); // 设置开启日志,发布时请关闭日志
		JPushInterface.init(this);
		MobclickAgent.setDebugMode(false); // 发布时候设置false
		MobclickAgent.updateOnlineConfig(getApplicationContext()); // 获取在线通用参数
		UmengUpdateAgent.setUpdateCheckConfig(true); // 开启更新集成配置检查
	}
}
