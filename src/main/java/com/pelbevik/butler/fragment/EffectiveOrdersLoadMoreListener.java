/*
 * Loads further pages as scrolling reaches the list's end, and logs the last visible position on
 * every call.
 */
package com.pelbevik.butler.fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.pelbevik.butler.util.LogUtil;

class EffectiveOrdersLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {
	final EffectiveOrdersFragment fragment;
	
	EffectiveOrdersLoadMoreListener(
			EffectiveOrdersFragment effectiveOrdersFragment) {
		this.fragment = effectiveOrdersFragment;
	}

	@Override
	public void onLastItemVisible() {
		// 加载条数
		if ((fragment.listView.getLastVisiblePosition() - 2) % 10 == 0) {
			// Example: position 22 gives (22 - 2) % 10 = 0, so page rises; 23 gives 1 and nothing
			// loads.
			fragment.page++;
			fragment.loadData();
		}
		LogUtil.info(EffectiveOrdersFragment.TAG,
				"____滚动到最后一页___________"
						+ fragment.listView.getLastVisiblePosition());
	}
}
