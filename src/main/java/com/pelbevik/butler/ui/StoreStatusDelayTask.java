/*
 * Runnable that sleeps one second, then posts message 5 to the activity's handler; an interrupt
 * skips the message.
 */
package com.pelbevik.butler.ui;

class StoreStatusDelayTask implements java.lang.Runnable {

	StoreStatusDelayTask(StoreStatusActivity activity){
		this.activity=activity;
	}
	final StoreStatusActivity activity;
	@Override
	public void run() {

        try {
			Thread.sleep(1000);
			activity.handler.sendEmptyMessage(5);
		} catch (InterruptedException ee) {
			ee.printStackTrace();
		}
		
	}

}
