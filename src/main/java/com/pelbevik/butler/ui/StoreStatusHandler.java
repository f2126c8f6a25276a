/*
 * Handler that maps message codes from the store status screen to UI actions. Code 1 redraws the
 * status from the switch and 2 updates the reason text. Codes 4 and 6 show an alert with the
 * cannot-close or update-failure text, and 5 closes that alert. Code -1 shows the error view and 0
 * shows a network toast.
 */
package com.pelbevik.butler.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.pelbevik.butler.R;
import com.pelbevik.butler.util.ResourceUtils;
import com.pelbevik.butler.util.ToastUtils;

class StoreStatusHandler extends Handler {
StoreStatusHandler(StoreStatusActivity activity){
	this.activity=activity;
}
final StoreStatusActivity activity;
	@Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 2:
        	//确认操作
        	activity.updateReasonText();
        	break;
        case -1 :
        	activity.loadingLayout.setVisibility(View.GONE);
			activity.errorLayout.setVisibility(View.VISIBLE);
			activity.errorImg.setImageResource(R.drawable.load_fail);
        	break;
        case 5:
        	// The null check covers the case where no alert has been created.
        	if (activity.sweetAlertDialog!=null) {
				activity.sweetAlertDialog.dismiss();
			}
        	break;
        case 4:
        	//商家空闲状态,不能为打烊
        	activity.updatingMessageId=ResourceUtils.getStringId(activity.appContext,"not_close_shop_reason");
			activity.showProgressDialog(activity.updatingMessageId, 1);
        	break;
        case 6:
        	//网络出错
        	activity.updatingMessageId=ResourceUtils.getStringId(activity.appContext,"update_fail");
			activity.showProgressDialog(activity.updatingMessageId, 1);
        	break;
        case 1 :
        	//设置营业状态
        	activity.updateStatusView(activity.statusSwitch.isChecked());
        	break;
        // This is the last case, so it needs no break; any other code is ignored.
        case 0:
        	 ToastUtils.show(activity.appContext, ResourceUtils.getStringId(activity.appContext,"no_network_connection_toast"));
    }
}
}
