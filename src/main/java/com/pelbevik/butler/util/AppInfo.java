/*
 * Reads the app's own package record from PackageManager, using the context's package name, to
 * report its version name and code. If the package cannot be found, the name falls back to "" and
 * the code to 0, and a missing version name also becomes "" instead of null.
 */
package com.pelbevik.butler.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppInfo {
	
	public static String getVersionName(Context context) {
		PackageManager pm = context.getPackageManager();
		String versionName = "";
		try {
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
			versionName = (versionName == null || StringUtil.isEmpty(versionName)) ? "" : versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}
	
	public static int getVersionCode(Context context) {
        PackageManager pm = context.getPackageManager();
        int versionCode = 0;
        try {
        	PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
        	versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        	e.printStackTrace();
        }
        return versionCode;
	}
}
