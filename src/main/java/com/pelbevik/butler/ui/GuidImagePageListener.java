/*
 * Reveals the jump button once the guide pager reaches its last page and wires it to enter the
 * splash screen.
 */
package com.pelbevik.butler.ui;

import android.support.v4.view.ViewPager;
import android.view.View;

class GuidImagePageListener implements ViewPager.OnPageChangeListener {

	final GuidImageActivity activity;

	GuidImagePageListener(final GuidImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		// Example: with three guide views only position 2 matches, the button stays shown after
		// paging back, and each return attaches a new click listener.
		if (position == activity.guideViews.size() - 1) {
			// show enter splash button
			activity.jumpButton.setVisibility(View.VISIBLE);
			activity.jumpButton.setOnClickListener(new GuidImageFinishListener(this));
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
