/*
 * Turns numeric message codes posted to the login screen's handler into toasts or navigation. Code
 * 2 is the success path: it reads the shop id from the activity's operator, registers it as the
 * push alias, saves the operator and opens MainActivity with the id in a bundle. Codes 1, 3, 4, 6,
 * 8, 9 and 10 each show one string resource looked up by name, and code 6 also dismisses the
 * loading dialog. Code 1001 sets the alias carried in msg.obj. Codes not listed are ignored.
 */
package com.pelbevik.butler.ui;

import android.content.ComponentName;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.pelbevik.butler.util.LogUtil;
import com.pelbevik.butler.util.ResourceUtils;
import com.pelbevik.butler.util.ToastUtils;

class LoginHandler extends Handler {
    /**
     * Login screen whose fields (operator, cachedShopId, loadingDialog) this handler reads and
     * writes.
     */
    final LoginActivity activity;

    LoginHandler(LoginActivity window) {
		activity = window;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			ToastUtils.show(activity, ResourceUtils.getStringId(
							activity.getApplicationContext(),
							"no_network_connection_toast"));
		} else if (msg.what == 2) {
			// With no operator the success code does nothing, so the screen stays on login.
			if (activity.operator != null) {
				activity.cachedShopId = activity.operator.getShopId();
				// The shop id as text becomes the push alias; for shop id 42 the alias is "42".
				activity.setJpushAlias(String.valueOf(activity.cachedShopId));
				activity.saveOperatorInfo(activity.operator);
				Bundle bundle = new Bundle();
				bundle.putLong("shopId", activity.cachedShopId);

				LogUtil.log(LoginActivity.TAG, "_________TO--MainActivity________");

				ComponentName componentName = new ComponentName(activity,
						MainActivity.class);

				activity.startComponentAndFinish(componentName, bundle, true);

			}
		} else if (msg.what == 3)
			ToastUtils
					.show(activity,
							ResourceUtils
									.getStringId(activity
											.getApplicationContext(),
											"login_name_or_pwd_wrong"));

		else if (msg.what == 4)
			ToastUtils.show(activity, ResourceUtils.getStringId(
					activity.getApplicationContext(), "shop_not_open"));
		else if (msg.what == 6) {
			// Only the connection-failure code dismisses the loading dialog; the other failure
			// codes leave it as it is.
			activity.loadingDialog.dismiss();
			ToastUtils.show(activity, ResourceUtils.getStringId(
					activity.getApplicationContext(), "fail_connect"));
		} else if (msg.what == 8) {
			ToastUtils.show(activity, ResourceUtils.getStringId(
					activity.getApplicationContext(),
					"please_input_name_pwd"));
		} else if (msg.what == 9) {
			ToastUtils.show(activity, ResourceUtils.getStringId(
					activity.getApplicationContext(), "null_name"));
		} else if (msg.what == 10) {
			ToastUtils.show(activity, ResourceUtils.getStringId(
					activity.getApplicationContext(), "null_pwd"));
		} else if (msg.what == 1001) {
			// LoginTagAliasCallback posts 1001 with the alias as msg.obj, so obj is expected to be
			// a String; any other type throws ClassCastException here.
			String alias = (String) msg.obj;
			activity.setJpushAlias(alias);
		}
	}
}
