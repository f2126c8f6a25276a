/*
 * Pages the canceled-order list forward from scroll position by raising the fragment's shared page
 * counter, which the refresh listener resets to 1.
 */
package com.pelbevik.butler.fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.pelbevik.butler.util.LogUtil;

class CanceledOrderLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {
	final CanceledOrderFragment fragment;
	
	CanceledOrderLoadMoreListener(
			CanceledOrderFragment canceledOrderFragment) {
		this.fragment = canceledOrderFragment;
	}

	@Override
	public void onLastItemVisible() {
		// request the next page when the last visible row closes a page of 10
		if ((fragment.listView.getLastVisiblePosition() - 2) % 10 == 0) {
			// Example: last visible position 12 gives (12 - 2) % 10 = 0 and loads; 15 gives 3 and
			// does not.
			fragment.page++;
			fragment.loadData();
		}
		LogUtil.info(CanceledOrderFragment.TAG,
				"____滚动到最后一页___________"
						+ fragment.listView.getLastVisiblePosition());
	}
}
