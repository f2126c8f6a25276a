/*
 * Reacts to the update dialog's buttons. Status 5 sets updateClicked and updateIgnored, 7 sets
 * only updateIgnored and 6 sets neither; all three then start the login activity, and other
 * statuses are ignored.
 */
package com.pelbevik.butler.ui;

import com.umeng.update.UmengDialogButtonListener;

class SplashDialogButtonListener implements UmengDialogButtonListener {

    final SplashActivity activity;

    SplashDialogButtonListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(int status) {
        // cases fall through on purpose
        switch (status) {
            case 5:
                activity.updateClicked = true;
            case 7:
                activity.updateIgnored = true;
            case 6:
                activity.startLoginActivity();
                break;
        }
    }
}
