package com.pelbevik.butler.fragment;

import android.view.View;

/**
 * 刷新点击监听
 *
 */
class LossOrdersRetryListener implements View.OnClickListener {
	final LossOrdersFragment lossOrdersFragment;
	LossOrdersRetryListener(LossOrdersFragment lossOrdersFragment) {
		this.lossOrdersFragment = lossOrdersFragment;
	}

	@Override
	public void onClick(View view) {
		// Clicks do nothing unless canLoad is set; then onResume() is rerun to reload the
		// data.
		if (lossOrdersFragment.canLoad) {
			// 加载最新数据
			lossOrdersFragment.onResume();
		}
	}
}
