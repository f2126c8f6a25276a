/*
 * Loads further pages as scrolling reaches the list's end, and logs the last visible position
 * every time.
 */
package com.pelbevik.butler.fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.pelbevik.butler.util.LogUtil;

class WaitingPickUpLoadMoreListener  implements PullToRefreshBase.OnLastItemVisibleListener {
	final WaitingPickUpFragment fragment;
	
	WaitingPickUpLoadMoreListener(
			WaitingPickUpFragment waitingPickUpFragment) {
		this.fragment = waitingPickUpFragment;
	}

	@Override
	public void onLastItemVisible() {
		// 加载条数
		if ((fragment.listView.getLastVisiblePosition() - 2) % 10 == 0) {
			// Example: position 12 gives (12 - 2) % 10 = 0, so pageIndex rises; 17 gives 5 and
			// nothing loads.
			fragment.pageIndex++;
			fragment.loadOrders();
		}
		LogUtil.info(WaitingPickUpFragment.TAG,
				"____滚动到最后一页___________"
						+ fragment.listView.getLastVisiblePosition());
	}
}
