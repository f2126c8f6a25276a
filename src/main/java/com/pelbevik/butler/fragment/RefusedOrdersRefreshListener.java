/*
 * Handles a pull-down refresh of the refused-orders list: stamps the header with the current date
 * and time, sets the refreshing text from the "refresh" string resource, and reloads through
 * loadOrders.
 */
package com.pelbevik.butler.fragment;

import android.text.format.DateUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.pelbevik.butler.util.ResourceUtils;

class RefusedOrdersRefreshListener implements PullToRefreshBase.OnRefreshListener {
	final RefusedOrdersFragment fragment;

	RefusedOrdersRefreshListener(RefusedOrdersFragment refusedordersfragment) {
		fragment = refusedordersfragment;
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		// Formats the current time as the last-updated label.
		String label = DateUtils.formatDateTime(fragment.context, System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		String refreshingText = fragment.context.getResources().getString(ResourceUtils.getStringId(fragment.context, "refresh"));
		refreshView.getLoadingLayoutProxy().setRefreshingLabel(refreshingText);
		// Resetting to 1 before loadOrders makes the reload start from the first page, not after
		// the last page fetched.
		fragment.pageNumber = 1;
		fragment.loadOrders();
	}
}
