/*
 * Runnable that blocks its thread for one second, then posts message 1 to the activity's handler;
 * an interrupt skips the message.
 */
package com.pelbevik.butler.ui;

class StoreDescribeDelayTask implements Runnable {

	StoreDescribeDelayTask(StoreDescribeActivity activity){
		this.activity=activity;
	}
	final StoreDescribeActivity activity;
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
