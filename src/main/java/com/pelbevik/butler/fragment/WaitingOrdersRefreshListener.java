/*
 * Handles a pull-to-refresh by setting the header's last-updated and refreshing labels, then
 * reloading orders from pageIndex 1.
 */
package com.pelbevik.butler.fragment;

import android.text.format.DateUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.pelbevik.butler.util.ResourceUtils;

class WaitingOrdersRefreshListener implements PullToRefreshBase.OnRefreshListener {
	final WaitingOrdersFragment fragment;
	
	WaitingOrdersRefreshListener(
			WaitingOrdersFragment waitingOrdersFragment) {
		this.fragment = waitingOrdersFragment;
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		// Abbreviated date and time of this refresh.
		String label = DateUtils.formatDateTime(fragment.context,
				System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		// Update the LastUpdatedLabel
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// The refreshing label text is the string resource named refresh, found by name.
		String refreshingText = fragment.context.getResources().getString(
				ResourceUtils.getStringId(fragment.context,
						"refresh"));
		refreshView.getLoadingLayoutProxy().setRefreshingLabel(
				refreshingText);
		// 刷新数据
		fragment.pageIndex = 1;
		// Runs after pageIndex is reset, so the reload starts from the first page even after
		// load-more has raised it.
		fragment.loadOrders();
	}
}
