/*
 * Sleeps for the activity's splashDelay on the running thread, reaching the activity through the
 * listener, then starts the login activity. An interrupt skips the start.
 */
package com.pelbevik.butler.ui;

class SplashUpdateDelayTask implements Runnable {

    final SplashUpdateListener listener;

    SplashUpdateDelayTask(SplashUpdateListener listener) {
        this.listener = listener;

    }

    @Override
    public void run() {
        try {
            Thread.sleep(listener.activity.splashDelay);
            listener.activity.startLoginActivity();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }
}
