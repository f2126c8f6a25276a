/*
 * Reports connectivity by asking ConnectivityManager for every network and checking each one for a
 * connection.
 */
package com.pelbevik.butler.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
	
	/**
	 * 判断网络是否可用
	 * 
	 * @param context context
	 * @return 若网络可用返回true，否则返回false
	 */
	public static boolean isNetworkAvailable(Context context) {
		boolean isAvailable = false;
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service, a null array or an empty array all give false. The first connected
        // network of any type, such as Wi-Fi or mobile, gives true.
        if (connectivity == null) {
        	isAvailable = false;
        } else {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info == null) {
            	isAvailable = false;
            } else {
				for (int i = 0; i < info.length; i++) {
					if (info[i].isConnected()) {
						isAvailable = true;
						break;
					}
				}
            }
        }
		return isAvailable;
	}
}
