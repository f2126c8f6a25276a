/*
 * Handles a pull-to-refresh by stamping the header with the current date and time and the refresh
 * text, then reloading orders from the first page.
 */
package com.pelbevik.butler.fragment;

import android.text.format.DateUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.pelbevik.butler.util.ResourceUtils;

class WaitingPickUpRefreshListener  implements PullToRefreshBase.OnRefreshListener {
	final WaitingPickUpFragment fragment;
	WaitingPickUpRefreshListener(
			WaitingPickUpFragment waitingPickUpFragment) {
		this.fragment = waitingPickUpFragment;
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		// Abbreviated date and time, shown as the header's last-updated label.
		String label = DateUtils.formatDateTime(fragment.context,
				System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		// Update the LastUpdatedLabel
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// Update the Text of refreshing state
		String refreshingText = fragment.context.getResources().getString(
				ResourceUtils.getStringId(fragment.context,
						"refresh"));
		// The label text comes from the string resource named refresh, looked up by name through
		// ResourceUtils.
		refreshView.getLoadingLayoutProxy().setRefreshingLabel(
				refreshingText);
		// 刷新数据
		fragment.pageIndex = 1;
		// Runs only after pageIndex is back at 1, so the reload fetches from the start instead of
		// a page raised by load-more.
		fragment.loadOrders();
	}
}
