/*
 * Waits one second on the running thread, then posts 1, which RestaurantPhoneSettingHandler maps
 * to dismissing the progress dialog. An interrupt skips the post.
 */
package com.pelbevik.butler.ui;

class RestaurantPhoneSettingDelayTask implements Runnable {

    final RestaurantPhoneSettingActivity activity;

    RestaurantPhoneSettingDelayTask(RestaurantPhoneSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(1000);
            activity.handler.sendEmptyMessage(1);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
