/*
 * Splash screen that starts an update check when it is created and goes on to LoginActivity once
 * updateClicked or updateIgnored is true. The flags are read only in onResume, so the move to
 * login happens the next time the activity resumes after one is set. Two presses of back within
 * two seconds end the whole process.
 */
package com.pelbevik.butler.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.pelbevik.butler.R;
import com.pelbevik.butler.util.LogUtil;
import com.pelbevik.butler.util.ToastUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/****************************************
 * @description:闪屏页,加载时判断是否有更新
 *******************************************/
public class SplashActivity extends Activity {
	static final String TAG = SplashActivity.class.getSimpleName();
	ExecutorService executor = Executors.newSingleThreadExecutor();
	boolean updateClicked; //是否点击更新
	boolean updateIgnored;//是否忽略更新
	long splashDelay = 2000;//欢迎页面加载时间 
	private long lastBackPressTime = 0;

	/**
	 * Clears activities above LoginActivity and finishes the splash, so going back from login does
	 * not return here.
	 */
	final void startLoginActivity() {
		Intent intent = new Intent(this, LoginActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		this.finish();
	}
    //开始自动更新
	private void checkUpdate() {
		LogUtil.d(TAG, "_____________onCreate____________checkUpdate");
		UmengUpdateAgent.setDefault(); //友盟自动更新SDK的默认方式
		UmengUpdateAgent.update(this.getApplicationContext());//检查更新
		UmengUpdateAgent.setDeltaUpdate(false);//关闭增量更新
		// 设置下载更新文件时的状态监听器，如果需要根据下载状态进行一些自定义操作可以调用该接口。
		UmengUpdateAgent.setUpdateListener(new SplashUpdateListener(this));
		// UmengDialogButtonListener 提供对更新和下载对话框中的按钮点击事件的监听。
		UmengUpdateAgent.setDialogListener(new SplashDialogButtonListener(this));
	}
    //重写父类的back事件(按返回键调这个)
	@Override
	public void onBackPressed() {
		// Because lastBackPressTime starts at 0, the first press only records the time and shows a
		// toast. A second press within 2000 ms, e.g. 1500 ms after the first, finishes and calls
		// System.exit(0); a press after 2000 ms just restarts the window.
		long currentTime = System.currentTimeMillis();
		if ((currentTime - lastBackPressTime) > 2000) {
			lastBackPressTime = currentTime;
			ToastUtils.show(SplashActivity.this,"再按一次退出程序...");
		} else {
			finish();
			System.exit(0);
		}

	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		
		checkUpdate();//检查更新
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The analytics and push sessions are paused here and resumed in onResume, keeping the
		// calls paired.
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		LogUtil.d(TAG, "_____________onResume____________"
				+ "updateClick->"+updateClicked
				+ " updateIgnore->" + updateIgnored);
		// Without either flag the splash stays on screen, and this check runs again on the next
		// resume.
		if (updateClicked || updateIgnored) {
			startLoginActivity();		
		}
		MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
	}

}
