/*
 * Runnable that sleeps two seconds, then posts message 3 to the activity's message handler; an
 * interrupt skips the message.
 */
package com.pelbevik.butler.ui;

class StoreDetailDelayTask implements java.lang.Runnable {
	StoreDetailDelayTask(StoreDetailActivity activity){
		this.activity=activity;
	}
	final StoreDetailActivity activity;
	@Override
	public void run() {
        try {
			Thread.sleep(2000);
			activity.messageHandler.sendEmptyMessage(3);
		} catch (InterruptedException ee) {
			ee.printStackTrace();
		}
		
	}

}
