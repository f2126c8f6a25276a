/*
 * On a long press of a port row, broadcasts "action.print.testpage" with the row position as
 * "printer.id".
 */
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
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		LogUtil.log(GPrintActivity.TAG, "TitelItemOnLongClickLisener " + position);
		Intent intent = new Intent("action.print.testpage");
		intent.putExtra("printer.id", position);
		activity.sendBroadcast(intent);
		// Returning true consumes the long press, so the list does not also deliver an item click.
		return true;
	}
}
