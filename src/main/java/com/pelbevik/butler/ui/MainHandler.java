/*
 * Shows the no-network toast on the main screen when message code 1 is posted to its handler;
 * every other code is ignored.
 */
package com.pelbevik.butler.ui;

import android.os.Handler;
import android.os.Message;

import com.pelbevik.butler.util.ResourceUtils;
import com.pelbevik.butler.util.ToastUtils;

class MainHandler extends Handler {
    /**
     * Main screen, used as the toast context and for its application context.
     */
    final MainActivity activity;

    MainHandler(MainActivity window) {
        activity = window;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                ToastUtils.show(
                        activity,
                        ResourceUtils.getStringId(activity.getApplicationContext(),
                                "no_network_connection_toast"));
                break;

        }
    }
}
