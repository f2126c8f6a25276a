/*
 * Handles a pull-to-refresh by stamping the header with the current date and time and the refresh
 * text, then reloading from page 1.
 */
package com.pelbevik.butler.fragment;

import android.text.format.DateUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.pelbevik.butler.util.ResourceUtils;

class EffectiveOrdersRefreshListener implements PullToRefreshBase.OnRefreshListener {

	final EffectiveOrdersFragment fragment;
	
	EffectiveOrdersRefreshListener(
			EffectiveOrdersFragment effectiveOrdersFragment) {
		this.fragment = effectiveOrdersFragment;
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		// Abbreviated date and time, used as the last-updated label.
		String label = DateUtils.formatDateTime(fragment.context,
				System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		String refreshingText = fragment.context.getResources().getString(
				ResourceUtils.getStringId(fragment.context,
						"refresh"));
		refreshView.getLoadingLayoutProxy().setRefreshingLabel(
				refreshingText);
		// Must come before loadData, so loadData sees page 1 rather than a page raised by
		// load-more.
		fragment.page = 1;
		fragment.loadData();
	}
}
