/*
 * Main-thread handler that turns message codes from the store detail screen into view changes.
 * Message 2 reveals the details once both the shop and delivery replies have loaded. Messages 1
 * and 6 copy the chosen option into a label, then post 4, the success alert. Messages 5 and 7 show
 * the failure alert, 500 shows the error view, and 3 closes the loading dialog.
 */
package com.pelbevik.butler.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.pelbevik.butler.R;
import com.pelbevik.butler.util.ResourceUtils;
import com.pelbevik.butler.util.ToastUtils;

class StoreDetailHandler extends Handler {
	StoreDetailHandler(StoreDetailActivity activity){
		this.activity=activity;
	}
	final StoreDetailActivity activity;

	@Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 2:
        	// Acts only when both flags are set, so a message 2 that arrives while one reply is
        	// still pending does nothing.
        	if (activity.hasShopLoaded&&activity.hasDeliveryLoaded) {
        		 activity.detailScroll.setVisibility(View.VISIBLE);
                 activity.emptyLayout.setVisibility(View.GONE);
                 // Both flags are reset, so a later reload must set them again before the details
                 // show.
                 activity.hasDeliveryLoaded=false;
                 activity.hasShopLoaded=false;
                 //此时才全面显示设置详情
                 activity.detailsShown=true;
			}
        	break;
        case -1:
        	ToastUtils.show(activity.appContext, ResourceUtils.getStringId(activity.appContext,"no_network_connection_toast"));
            break;
        case 5: {
        	//升级失败
        	int messageId=ResourceUtils.getStringId(activity.appContext,"update_fail");
			activity.showResultAlert(messageId,1);
        	break;
        }
        case 7: {
        	// 自配送修改失败: the switch goes back to the state the server kept, without
        	// sending that state again.
        	activity.showResultAlert(ResourceUtils.getStringId(activity.appContext,"update_fail"),1);
        	activity.detailsShown=false;
        	// Flipping the switch fires the toggle listener, but with detailsShown false it only
        	// changes the views.
        	activity.serviceSwitch.setChecked(!activity.serviceSwitch.isChecked());
        	activity.detailsShown=true;
        	break;
        }
        case 4: {
			//升级成功
        	int messageId=ResourceUtils.getStringId(activity.appContext,"update_complite");
			activity.showResultAlert(messageId,2);
        	break;
        }
        	
        case 1 :
        	//配送范围修改完毕
        	activity.deliveryRangeValue.setText(activity.deliveryRangeNames[activity.selectedIndex]);
        	activity.messageHandler.sendEmptyMessage(4);
        	break;
        case 6 :
        	//发票设置完毕
        	activity.invoiceValue.setText(activity.invoiceOptions[activity.selectedIndex]);
        	activity.messageHandler.sendEmptyMessage(4);
        	break;
        case 500:
        	activity.loadingLayout.setVisibility(View.GONE);
			activity.errorLayout.setVisibility(View.VISIBLE);
			activity.errorImage.setImageResource(R.drawable.load_fail);
			break;
        	
        case 3:
        	// The null check covers the case where no loading dialog was created.
        	if (activity.loadingDialog != null) {
    			activity.loadingDialog.dismiss();
    		}
        	break;
        }
    }
}
