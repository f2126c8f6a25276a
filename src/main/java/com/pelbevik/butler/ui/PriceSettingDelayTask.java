/*
 * Waits one second, then sends what 1 to the activity's handler, which PriceSettingHandler uses to
 * dismiss pDialog if it exists.
 */
package com.pelbevik.butler.ui;

class PriceSettingDelayTask implements Runnable {
  
  final PriceSettingActivity activity;

  PriceSettingDelayTask(PriceSettingActivity activity) {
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
