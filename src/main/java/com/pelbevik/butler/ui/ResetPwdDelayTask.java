/*
 * Waits two seconds on the running thread, then posts 8, which ResetPwdHandler maps to
 * dismissDialog. An interrupt skips the post.
 */
package com.pelbevik.butler.ui;

class ResetPwdDelayTask implements Runnable {

    final ResetPwdActivity activity;

    ResetPwdDelayTask(ResetPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(2000);
            activity.handler.sendEmptyMessage(8);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
