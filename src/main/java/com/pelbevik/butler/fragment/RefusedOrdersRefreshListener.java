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
	public void onRefresh(PullToRefreshBase pulltorefreshbase) {
		// Formats the current time as the last-updated label, using the combined DateUtils flag
		// 524305.
		String s = DateUtils.formatDateTime(fragment.context, System.currentTimeMillis(), 524305);
		pulltorefreshbase.getLoadingLayoutProxy().setLastUpdatedLabel(s);
		String s1 = fragment.context.getResources().getString(ResourceUtils.getStringId(fragment.context, "refresh"));
		pulltorefreshbase.getLoadingLayoutProxy().setRefreshingLabel(s1);
		// A pull resets paging to the first page before loading.
		fragment.pageNumber = 1;
		fragment.loadOrders();
	}
}
