/*
 * Waits two seconds, then sends what 10 to the activity's handler, which PwdSettingHandler turns
 * into dismissDialog.
 */
package com.pelbevik.butler.ui;

class PwdSettingDelayTask implements Runnable {
  
  final PwdSettingActivity activity;

  PwdSettingDelayTask(PwdSettingActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    try {
      Thread.sleep(2000);
      activity.handler.sendEmptyMessage(10);
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
  }
}
