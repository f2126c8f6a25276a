/*
 * When the list's last row becomes visible, this may advance pageNumber and call loadOrders for
 * the next page.
 */
package com.pelbevik.butler.fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.pelbevik.butler.util.LogUtil;

class RefusedOrdersLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {
	final RefusedOrdersFragment fragment;

	RefusedOrdersLoadMoreListener(RefusedOrdersFragment refusedordersfragment) {
		fragment = refusedordersfragment;
	}

	@Override
	public void onLastItemVisible() {
		// The test passes when the last visible position minus 2 is a multiple of 10: a position
		// of 12 or 22 loads, 7 does not.
		if ((fragment.listView.getLastVisiblePosition() - 2) % 10 == 0) {
			fragment.pageNumber++;
			fragment.loadOrders();
		}
		LogUtil.debug(RefusedOrdersFragment.TAG, "____滚动到最后一页___________" + fragment.listView.getLastVisiblePosition());
	}
}
