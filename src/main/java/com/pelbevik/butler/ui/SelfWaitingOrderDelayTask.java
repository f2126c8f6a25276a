/*
 * Waits one second on the running thread, then posts 5, which SelfWaitingOrderHandler maps to
 * dismissing any progress dialog. An interrupt skips the post.
 */
package com.pelbevik.butler.ui;

class SelfWaitingOrderDelayTask implements Runnable {

    final SelfWaitingOrderActivity activity;

    SelfWaitingOrderDelayTask(SelfWaitingOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(1000);
            activity.handler.sendEmptyMessage(5);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
