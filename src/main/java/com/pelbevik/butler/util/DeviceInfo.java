/*
 * Reads screen metrics from the default display of the window service and reports whether external
 * storage can be used. Both metric getters return 0 when any step fails, so a 0 result means the
 * metrics could not be read.
 */
package com.pelbevik.butler.util;

import android.content.Context;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class DeviceInfo
{
	/**
	 * 获取屏幕高度
	 * @param context context
	 * @return 屏幕高度
	 */
	public static int getScreenHeight(Context context) {
		int height = 0;
		try
		{
			DisplayMetrics dm = new DisplayMetrics();
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			wm.getDefaultDisplay().getMetrics(dm);
			height = dm.heightPixels;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return height;
	}
	
	/**
	 * 是否有外部存储器（SD卡）
	 */
	public static boolean isExternalStorageAvailable() {
		// Built-in, non-removable storage counts as available even when it is not mounted, while
		// removable storage counts only when mounted. ImageCache.getCacheDirPath repeats this
		// test.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable();
	}
	
	/**
	 * 获取屏幕密度
	 */
	public static float getScreenDensity(Context context) {
		float density = 0;
		try {
			DisplayMetrics dm = new DisplayMetrics();
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			wm.getDefaultDisplay().getMetrics(dm);
			density = dm.density;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return density;
	}

}
