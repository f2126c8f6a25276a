package com.pelbevik.butler.fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Requests the next page at the end of the list; unlike the other lists, it logs nothing.
 */
class DeliveryingLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {
	final DeliveryingFragment fragment;
	
	DeliveryingLoadMoreListener(DeliveryingFragment deliveryingFragment) {
		this.fragment = deliveryingFragment;
	}
	@Override
	public void onLastItemVisible() {
		// request the next page when the last visible row closes a page of 10
		if ((fragment.listView.getLastVisiblePosition() - 2) % 10 == 0) {
			fragment.page++;
			fragment.loadData();
		}
	}
}
