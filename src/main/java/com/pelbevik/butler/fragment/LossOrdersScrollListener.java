package com.pelbevik.butler.fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import com.pelbevik.butler.util.LogUtil;

/**
 * 滚动监听滚底刷新
 *
 */
class LossOrdersScrollListener implements PullToRefreshBase.OnLastItemVisibleListener {
	final LossOrdersFragment lossOrdersFragment;
	LossOrdersScrollListener(LossOrdersFragment lossOrdersFragment) {
		this.lossOrdersFragment = lossOrdersFragment;
	}

	/**
	 * 滚动到最后一项，拉到底部加载更多 判断最后一条(footview)是否显示
	 */
	@Override
	public void onLastItemVisible() {
		// A next page loads only when the last visible position minus 2 is a multiple of 10. For
		// example, position 12 gives 10 % 10 == 0 and loads; position 13 does not.
		if ((lossOrdersFragment.listView.getLastVisiblePosition() - 2) % 10 == 0) {
			// 加载最新数据
			lossOrdersFragment.pageNumber++;
			// pageNumber is advanced before loadOrders() so the request asks for the following page.
			lossOrdersFragment.loadOrders();
		}
		LogUtil.log(LossOrdersFragment.TAG, "____滚动到最后一页___________" + lossOrdersFragment.listView.getLastVisiblePosition());
	}
}
