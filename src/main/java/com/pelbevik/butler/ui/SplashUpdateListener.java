/*
 * Decides how the splash screen continues after the update check. An ignored update or any nonzero
 * status starts login, and status 3 first waits splashDelay on the activity's executor. Status 0
 * without an ignored update starts nothing here.
 */
package com.pelbevik.butler.ui;

import com.google.gson.Gson;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.pelbevik.butler.util.LogUtil;

class SplashUpdateListener implements UmengUpdateListener {

    final SplashActivity activity;

    SplashUpdateListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
        // Both values are serialized with Gson only for this log line.
        LogUtil.info(SplashActivity.TAG, "_____________onCreate____________checkUpdate  updateStatus->"
                + new Gson().toJson(updateStatus) + " updateInfo->" + new Gson().toJson(updateInfo));
        if (updateInfo != null && UmengUpdateAgent.isIgnore(activity.getApplicationContext(), updateInfo)) {
            activity.startLoginActivity();
        } else if (updateStatus != 0) {
            if (updateStatus == 3)//连接超时，延迟后继续启动
                activity.executor.execute(new SplashUpdateDelayTask(this));
            else
                activity.startLoginActivity();
        }
    }
}
