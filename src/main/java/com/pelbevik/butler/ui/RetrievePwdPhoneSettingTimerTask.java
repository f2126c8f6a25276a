/*
 * Posts message 8 on each timer run, so RetrievePwdPhoneSettingHandler calls onCountdownTick on
 * the handler's thread.
 */
package com.pelbevik.butler.ui;

import java.util.TimerTask;

class RetrievePwdPhoneSettingTimerTask extends TimerTask {

    final RetrievePwdPhoneSettingActivity activity;

    RetrievePwdPhoneSettingTimerTask(RetrievePwdPhoneSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handler.sendEmptyMessage(8);
    }
}
