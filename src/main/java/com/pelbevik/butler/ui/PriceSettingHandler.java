/*
 * Maps message codes from the price setting screen to UI changes. Code 0 shows the price layout in
 * place of the empty one, and -1 swaps the loading layout for the error layout with the
 * load-failure image. Code 1 dismisses the dialog, 2 shows an update-failure dialog, and -2 and 3
 * show toasts from named string resources.
 */
package com.pelbevik.butler.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.pelbevik.butler.R;
import com.pelbevik.butler.util.ResourceUtils;
import com.pelbevik.butler.util.ToastUtils;

class PriceSettingHandler extends Handler {
  
  final PriceSettingActivity activity;

  PriceSettingHandler(PriceSettingActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      case 1:
        // pDialog may be unset, in which case code 1 does nothing; PriceSettingDelayTask sends
        // this code after one second.
        if (activity.pDialog != null) {
          activity.pDialog.dismiss();
        }
        break;
      case 0:
        activity.priceLayout.setVisibility(View.VISIBLE);
        activity.emptyLayout.setVisibility(View.GONE);
        break;
      case -1:
        activity.loadingLayout.setVisibility(View.GONE);
        activity.errorLayout.setVisibility(View.VISIBLE);
        activity.errorImage.setImageResource(R.drawable.load_fail);
        break;
      case -2: 
        ToastUtils.show(activity.appContext, ResourceUtils.getStringId(activity.appContext, "no_network_connection_toast"));
        break;
      case 2: 
        int fail =  ResourceUtils.getStringId(activity.appContext, "fail_update_self_delivery_info");//更新失败
        // The failure dialog gets 1 as its second argument, as FeedbackMessageHandler passes for
        // its failure codes.
        activity.showProgressDialog(fail, 1);
        break;
      case 3:
        ToastUtils.show(activity.appContext,ResourceUtils.getStringId(activity.appContext, "_illegal_max_delivery_money"));
        break;
    }
  }
}
