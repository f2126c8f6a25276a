/*
 * Applies the store description screen's message codes on the handler's thread. -1 hides loading
 * and shows the error view, 0 shows the intro layout over the empty one, 1 dismisses any progress
 * dialog, and 2 passes the shop-info failure string to showProgressMessage. Other codes are
 * ignored.
 */
package com.pelbevik.butler.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.pelbevik.butler.R;
import com.pelbevik.butler.util.ResourceUtils;

// 处理更新的handler(线程间通信，线程间以消息的方式进行通信)
class StoreDescribeHandler extends Handler {

    final StoreDescribeActivity activity;

    StoreDescribeHandler(StoreDescribeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case -1:
                activity.loadingLayout.setVisibility(View.GONE);
                activity.errorLayout.setVisibility(View.VISIBLE);
                activity.errorImage.setImageResource(R.drawable.load_fail);
                break;
            case 0:
                activity.introLayout.setVisibility(View.VISIBLE);
                activity.emptyLayout.setVisibility(View.GONE);
                break;
            case 1:
                // The null check lets 1 arrive when no progress dialog was ever created.
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                }
                break;
            case 2:
                int failId = ResourceUtils.getStringId(activity.appContext, "fail_update_shop_info");
                activity.showProgressMessage(failId, 1);
                break;
        }
    }
}
