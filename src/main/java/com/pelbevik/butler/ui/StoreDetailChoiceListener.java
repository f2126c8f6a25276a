/*
 * Routes a choice from the selection dialog. Choice 0 opens the gallery and every other id opens
 * the camera; values and item are ignored.
 */
package com.pelbevik.butler.ui;

import com.pelbevik.butler.view.dialog.OnChoiceSelectedListener;

class StoreDetailChoiceListener implements OnChoiceSelectedListener {
	StoreDetailChoiceListener(StoreDetailActivity activity){
		this.activity=activity;
	}
	final StoreDetailActivity activity;
	@Override
	public void onChoiceSelected(int choiceID, String[] values, String item) {
		if (choiceID==0) {
			activity.openGallery();
		}else {
			activity.openCamera();
		}
	}

}
