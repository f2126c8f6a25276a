/*
 * Pages the list forward from scroll position by raising the fragment's pageIndex, which the
 * refresh listener resets to 1, and logs the last visible position on every call.
 */
package com.pelbevik.butler.fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.pelbevik.butler.util.LogUtil;

class WaitingDeliveryLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {
	final WaitingDeliveryFragment fragment;
	
	WaitingDeliveryLoadMoreListener(
			WaitingDeliveryFragment waitingDeliveryFragment) {
		this.fragment = waitingDeliveryFragment;
	}

	@Override
	public void onLastItemVisible() {
		// request the next page when the last visible row closes a page of 10
		if ((fragment.listView.getLastVisiblePosition() - 2) % 10 == 0) {
			// Example: position 32 gives (32 - 2) % 10 = 0 and loads the next page; 35 gives 3 and
			// does not.
			fragment.pageIndex++;
			fragment.loadOrders();
		}
		LogUtil.info(WaitingDeliveryFragment.TAG,
				"____滚动到最后一页___________"
						+ fragment.listView.getLastVisiblePosition());
	}
}
