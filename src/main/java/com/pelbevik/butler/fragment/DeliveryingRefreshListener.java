/*
 * Reacts to a pull-to-refresh by setting the header's last-updated and refreshing labels, then
 * reloading this fragment's list from page 1.
 */
package com.pelbevik.butler.fragment;

import android.text.format.DateUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.pelbevik.butler.util.ResourceUtils;

class DeliveryingRefreshListener implements PullToRefreshBase.OnRefreshListener {
	final DeliveryingFragment fragment;
	
	DeliveryingRefreshListener(DeliveryingFragment deliveryingFragment) {
		this.fragment = deliveryingFragment;
	}
	
	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		String label = DateUtils.formatDateTime(fragment.context,
				System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// The refreshing label text is the string resource named refresh.
		String refreshingText = fragment.context.getResources().getString(
				ResourceUtils.getStringId(fragment.context,
						"refresh"));
		refreshView.getLoadingLayoutProxy().setRefreshingLabel(
				refreshingText);
		// Reset before loadData, so the reload starts at page 1 even after load-more has raised
		// the counter.
		fragment.page = 1;
		fragment.loadData();
	}
}
