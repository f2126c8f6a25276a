/*
 * Loads later pages as scrolling reaches the list's end, logging the last visible position on
 * every call.
 */
package com.pelbevik.butler.fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.pelbevik.butler.util.LogUtil;

class WaitingOrdersLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {
	final WaitingOrdersFragment fragment;
	
	WaitingOrdersLoadMoreListener(
			WaitingOrdersFragment waitingOrdersFragment) {
		this.fragment = waitingOrdersFragment;
	}

	@Override
	public void onLastItemVisible() {
		// 加载条数
		if ((fragment.listView.getLastVisiblePosition() - 2) % 10 == 0) {
			// Example: position 42 gives (42 - 2) % 10 = 0, so pageIndex rises; 44 gives 2 and
			// nothing loads.
			fragment.pageIndex++;
			fragment.loadOrders();
		}
		LogUtil.info(WaitingOrdersFragment.TAG,"____滚动到最后一页___________"
						+ fragment.listView.getLastVisiblePosition());
	}
}
