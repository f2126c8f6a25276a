/*
 * Waits one second on the running thread, then posts 7, which ReBindPhoneHandler maps to
 * dismissDialog. An interrupt skips the post.
 */
package com.pelbevik.butler.ui;

class ReBindPhoneDelayTask implements Runnable {

    final ReBindPhoneActivity activity;

    ReBindPhoneDelayTask(ReBindPhoneActivity activity) {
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
