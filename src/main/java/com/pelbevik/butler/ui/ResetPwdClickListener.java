/*
 * Validates the three trimmed password fields on click. It either posts one error code to the
 * activity's handler or calls updatePassword.
 */
package com.pelbevik.butler.ui;

import android.view.View;

import com.pelbevik.butler.util.StringUtil;

class ResetPwdClickListener implements View.OnClickListener {

    final ResetPwdActivity activity;

    ResetPwdClickListener(ResetPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String oldPwd = activity.oldPwdEdit.getText().toString().trim();
        String newPwd = activity.newPwdEdit.getText().toString().trim();
        String confirmPwd = activity.confirmPwdEdit.getText().toString().trim();
        // Checks run in order and stop at the first hit, so a too-short new password reports 2
        // even when the two entries also differ.
        if (StringUtil.isEmpty(newPwd) || StringUtil.isEmpty(confirmPwd) || StringUtil.isEmpty(oldPwd))
            activity.handler.sendEmptyMessage(1);
        else if (StringUtil.length(newPwd) < 6 || StringUtil.length(confirmPwd) < 6)
            activity.handler.sendEmptyMessage(2);
        else if (StringUtil.length(newPwd) > 20 || StringUtil.length(confirmPwd) > 20)
            activity.handler.sendEmptyMessage(7);
        else if (!newPwd.equals(confirmPwd))
            activity.handler.sendEmptyMessage(3);
        else
            activity.updatePassword();
    }
}
