/*
 * Shows short messages through one shared CustomToast, built on the first call with that call's
 * context, a duration of 2000 and a text size of 14. Later calls reuse the same toast and only
 * replace its text before showing it again. Setting enabled to false turns both show methods into
 * no-ops.
 */
package com.pelbevik.butler.util;

import android.content.Context;

import com.pelbevik.butler.view.toast.CustomToast;

/**
 * 提示工具类
 */
public class ToastUtils
{
	public static boolean enabled = true;

	private static CustomToast toast;

	/**
	 * 提示，使用默认的显示时间
	 * @param context context
	 * @param resId 字符串ID
	 */
	public static void show(Context context, int resId) {
		if (enabled)
		{
			String text = context.getResources().getString(resId);
			if(toast == null){
				toast = new CustomToast(context);
				toast.setDuration(2000);
				toast.setTextSize(14);
				toast.setText(text);
			}else{
				toast.setText(text);
			}
			toast.show();
		}
	}

	/**
	 * 提示，使用默认的显示时间
	 * @param context context
	 * @param message 字符串
	 */
	public static void show(Context context, CharSequence message) {
		if (enabled)
		{
			if (toast == null) {
				toast = new CustomToast(context);
				toast.setDuration(2000);
				toast.setTextSize(14);
				toast.setText(message);
			} else {
				toast.setText(message);
			}
			toast.show();
		}
	}
}
