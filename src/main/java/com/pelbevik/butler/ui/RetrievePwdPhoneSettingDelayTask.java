/*
 * Waits one second on the running thread, then posts 7, which RetrievePwdPhoneSettingHandler maps
 * to dismissDialog. An interrupt skips the post.
 */
package com.pelbevik.butler.ui;

class RetrievePwdPhoneSettingDelayTask implements Runnable {

    final RetrievePwdPhoneSettingActivity activity;

    RetrievePwdPhoneSettingDelayTask(RetrievePwdPhoneSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(1000);
            activity.handler.sendEmptyMessage(7);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
