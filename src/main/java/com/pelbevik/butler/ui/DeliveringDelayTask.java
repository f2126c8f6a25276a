/*
 * Waits one second on the thread that runs it, then asks the activity's handler to process message
 * 5.
 */
package com.pelbevik.butler.ui;

class DeliveringDelayTask implements Runnable {

	private final DeliveryingActivity activity;

	DeliveringDelayTask(final DeliveryingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			// An interrupt during the sleep skips the send.
			Thread.sleep(1000);
			activity.handler.sendEmptyMessage(5);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
