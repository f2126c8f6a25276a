/*
 * On click, reruns the fragment's onResume to reload, but only while its canLoad flag is true;
 * otherwise the click does nothing.
 */
package com.pelbevik.butler.fragment;

import android.view.View;

class RefusedOrdersRetryClickListener implements View.OnClickListener {
	final RefusedOrdersFragment fragment;

	RefusedOrdersRetryClickListener(RefusedOrdersFragment refusedordersfragment) {
		fragment = refusedordersfragment;
	}

	@Override
	public void onClick(View view) {
		if (fragment.canLoad)
			fragment.onResume();
	}
}
