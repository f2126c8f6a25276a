/*
 * Posts message 8 to the activity's handler on each timer run, so the countdown tick runs on the
 * handler's thread.
 */
package com.pelbevik.butler.ui;

import java.util.TimerTask;

class ReBindPhoneCountdownTask extends TimerTask {

    final ReBindPhoneActivity activity;

    ReBindPhoneCountdownTask(ReBindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handler.sendEmptyMessage(8);
    }
}
