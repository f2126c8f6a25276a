/*
 * On a pull-to-refresh, labels the header with the current time and the refresh text, then reloads
 * the list from page 1.
 */
package com.pelbevik.butler.fragment;

import android.text.format.DateUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.pelbevik.butler.util.ResourceUtils;

class CanceledOrderRefreshListener implements PullToRefreshBase.OnRefreshListener {
	final CanceledOrderFragment  fragment;
	
	CanceledOrderRefreshListener(
			CanceledOrderFragment canceledOrderFragment) {
		this.fragment = canceledOrderFragment;
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		// Abbreviated date and time of this refresh, for the header's last-updated label.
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
		// Undoes any page raised by the load-more listener, so the reload starts over.
		fragment.page = 1;
		fragment.loadData();
	}
}
