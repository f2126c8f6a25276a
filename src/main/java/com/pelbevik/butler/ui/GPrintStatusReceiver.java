/*
 * Listens for "action.connect.status" broadcasts and reflects the reported state in the port list.
 * Statuses 2, 0 and 5 set the port's open flag, write a status string into that port's row map and
 * redraw the adapter. Status 4 only hides the spinner, passes "enable" to updateEnableState and
 * shows a toast. Other statuses and actions are ignored.
 */
package com.pelbevik.butler.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelbevik.butler.R;
import com.pelbevik.butler.util.LogUtil;
import com.pelbevik.butler.util.ToastUtils;

import java.util.Map;

/**
 *	About: 根据广播中的打印机连接状态更新端口列表
 */
class GPrintStatusReceiver extends BroadcastReceiver {
	private final GPrintActivity activity;
	GPrintStatusReceiver(final GPrintActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		if ("action.connect.status".equals(intent.getAction())) {
			// A missing "connect.status" extra reads as 0 and takes the status-0 branch.
			int connectStatus = intent.getIntExtra("connect.status", 0);
			// printer.id indexes both mPortParam and listItems, so it must be a valid port
			// index; a missing extra defaults to port 0.
			final int id = intent.getIntExtra("printer.id", 0);
			LogUtil.log(GPrintActivity.TAG, "connect status " + connectStatus);
			// Status 2 shows the title spinner and passes "disable" to updateEnableState, while
			// statuses 0, 5 and 4 switch both back.
			if (connectStatus == 2) {
				activity.setProgressBarIndeterminateVisibility(true);
				activity.updateEnableState("disable");
				activity.mPortParam[id].setPortOpenState(false);
				// The map is a raw type, so its keys and values are unchecked, and setting it back
				// stores the same object.
				Map map = (Map) activity.listItems.get(id);
				map.put("status", activity.getString(R.string.connecting));
				activity.listItems.set(id, map);
				activity.myAdapter.notifyDataSetChanged();
			} else if (connectStatus == 0) {
				activity.setProgressBarIndeterminateVisibility(false);
				activity.updateEnableState("enable");
				activity.mPortParam[id].setPortOpenState(false);
				Map map = (Map) activity.listItems.get(id);
				map.put("status", activity.getString(R.string.connect));
				activity.listItems.set(id, map);
				activity.myAdapter.notifyDataSetChanged();
			} else if (connectStatus == 5) {
				activity.setProgressBarIndeterminateVisibility(false);
				activity.updateEnableState("enable");
				activity.mPortParam[id].setPortOpenState(true);
				Map map = (Map) activity.listItems.get(id);
				map.put("status", activity.getString(R.string.cut));
				activity.listItems.set(id, map);
				activity.myAdapter.notifyDataSetChanged();
			} else if (connectStatus == 4) {
				activity.setProgressBarIndeterminateVisibility(false);
				activity.updateEnableState("enable");
				ToastUtils.show(activity.appContext, "打印机可以使用");
			}
		}
	}
}
