/*
 * Waits two seconds, then sends what 7 to the activity's handler; FeedbackMessageHandler treats
 * code 7 as dismissing pDialog when it is set.
 */
package com.pelbevik.butler.ui;

class FeedbackDelayTask implements Runnable {
  
  final OpinionFeedbackActivity activity;

  FeedbackDelayTask(OpinionFeedbackActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    try {
      Thread.sleep(2000);
      activity.handler.sendEmptyMessage(7);
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
  }
}
