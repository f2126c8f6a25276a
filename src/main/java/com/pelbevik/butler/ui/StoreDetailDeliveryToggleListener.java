/*
 * Reacts to the self-delivery switch. It shows or hides the delivery detail section and updates
 * the status label, but sends the new state to the server only while detailsShown is true.
 */
package com.pelbevik.butler.ui;

import android.view.View;
import android.widget.CompoundButton;

import com.pelbevik.butler.util.LogUtil;
import com.pelbevik.butler.util.ResourceUtils;

class StoreDetailDeliveryToggleListener implements CompoundButton.OnCheckedChangeListener {
	StoreDetailDeliveryToggleListener(StoreDetailActivity activity){
		this.activity=activity;
	}
	final StoreDetailActivity activity;
	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		//新增配送
		activity.deliveryDetailLayout.setVisibility(isChecked?View.VISIBLE : View.INVISIBLE);
		activity.serviceStatusValue.setText(isChecked?ResourceUtils.getStringId(activity.appContext, "self_delivery_open"):ResourceUtils.getStringId(activity.appContext, "self_delivery_close"));
		// Message 2 sets detailsShown, and message 7 clears it around its revert, so that
		// programmatic flip sends no update.
		if (activity.detailsShown) {
			// The server receives 1 for on and 0 for off.
			activity.updateSelfDelivery(isChecked?1:0);
			LogUtil.log(StoreDetailActivity.TAG, "___________onCheckedChanged__________"+isChecked);
		}
		
		
	}

}
