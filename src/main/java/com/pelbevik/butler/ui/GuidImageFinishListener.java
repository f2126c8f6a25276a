/*
 * Moves on to the splash screen when the last guide page's button is tapped, reaching the activity
 * through the page listener.
 */
package com.pelbevik.butler.ui;

import android.view.View;

class GuidImageFinishListener implements View.OnClickListener {

	private GuidImagePageListener pageListener;

	GuidImageFinishListener(GuidImagePageListener pageListener) {
		this.pageListener = pageListener;
	}

	@Override
	public void onClick(View v) {
		pageListener.activity.enterSplash();
	}
}
