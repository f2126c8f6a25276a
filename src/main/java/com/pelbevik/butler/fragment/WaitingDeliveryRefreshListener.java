/*
 * On a pull-to-refresh, labels the header with the current time and the refresh text, then reloads
 * orders from the first page.
 */
package com.pelbevik.butler.fragment;

import android.text.format.DateUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.pelbevik.butler.util.ResourceUtils;

class WaitingDeliveryRefreshListener implements PullToRefreshBase.OnRefreshListener {
	final WaitingDeliveryFragment fragment;
	
	WaitingDeliveryRefreshListener(
			WaitingDeliveryFragment waitingDeliveryFragment) {
		this.fragment = waitingDeliveryFragment;
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		// Abbreviated date and time of this refresh, for the last-updated label.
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
		// Set before loadOrders, so the reload runs with page 1 rather than a page raised by
		// scrolling.
		fragment.pageIndex = 1;
		fragment.loadOrders();
	}
}
