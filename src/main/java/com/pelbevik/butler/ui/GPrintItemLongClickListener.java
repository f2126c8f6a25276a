package com.pelbevik.butler.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pelbevik.butler.util.LogUtil;

class GPrintItemLongClickListener implements AdapterView.OnItemLongClickListener {
	private final GPrintActivity activity;
	GPrintItemLongClickListener(final GPrintActivity activity) {
		this.activity = activity;
	}
	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		LogUtil.log(GPrintActivity.TAG, "TitelItemOnLongClickLisener " + arg2);
		// The test page is requested by broadcast, with the row position as printer.id.
		Intent intent = new Intent("action.print.testpage");
		intent.putExtra("printer.id", arg2);
		activity.sendBroadcast(intent);
		// Returning true consumes the long press, so no click follows.
		return true;
	}
}
