/*
 * Logs the result of setting the push alias and tags. On result code 6002 it posts message 1001
 * with the same alias to the login handler, which makes LoginHandler call setJpushAlias with it
 * again a minute later.
 */
package com.pelbevik.butler.ui;

import cn.jpush.android.api.TagAliasCallback;

import com.pelbevik.butler.util.LogUtil;

import java.util.Set;

class LoginTagAliasCallback implements TagAliasCallback {
    final LoginActivity activity;

    LoginTagAliasCallback(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public void gotResult(int code, String alias, Set<String> tags) {
        String logs;
        switch (code) {
            case 0:
                logs = "Set tag and alias success";
                LogUtil.log(LoginActivity.TAG, logs);
                break;

            case 6002:
                logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                LogUtil.log(LoginActivity.TAG, logs);
                // Delay is 1000 * 60 = 60000 ms, which matches the 60 s in the log text;
                // obtainMessage puts the alias in msg.obj.
                activity.handler.sendMessageDelayed(activity.handler.obtainMessage(1001, alias),
                        1000 * 60);
                break;
            default:
                logs = "Failed with errorCode = " + code;
                LogUtil.log(LoginActivity.TAG, logs);
        }

    }

}
