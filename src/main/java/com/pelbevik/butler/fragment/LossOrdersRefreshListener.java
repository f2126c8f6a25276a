/*
 * On a pull-down refresh, stamps the list header with the current date and time as the
 * last-updated label and sets the localized refreshing label. It then resets the owning fragment's
 * page to 1 and calls loadOrders() to reload the list.
 */
package com.pelbevik.butler.fragment;

import android.text.format.DateUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import com.pelbevik.butler.util.ResourceUtils;

/**
 * 刷新监听
 *
 */
class LossOrdersRefreshListener implements PullToRefreshBase.OnRefreshListener {

	final LossOrdersFragment lossOrdersFragment;

	LossOrdersRefreshListener(LossOrdersFragment lossOrdersFragment) {
		this.lossOrdersFragment = lossOrdersFragment;
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		// 下拉刷新
		String label = DateUtils.formatDateTime(lossOrdersFragment.context, System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

		// 下拉刷新
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		String refreshStr = lossOrdersFragment.context.getResources().getString(
				ResourceUtils.getStringId(lossOrdersFragment.context, "refresh"));
		refreshView.getLoadingLayoutProxy().setRefreshingLabel(refreshStr);
		// Reset before loadOrders() so the request starts from the first page again, after any
		// increments made by scroll-to-bottom paging.
		lossOrdersFragment.pageNumber = 1;
		lossOrdersFragment.loadOrders();
	}
};
