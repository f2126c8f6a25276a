/*
 * Click listener that dismisses the activity's wheelDialog, the same action as
 * NewMsgHintCancelListener, with no other effect.
 */
package com.pelbevik.butler.ui;

import android.view.View;

class NewMsgHintDismissListener implements View.OnClickListener {
  
  final NewMsgHintActivity activity;

  NewMsgHintDismissListener(NewMsgHintActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.wheelDialog.dismiss();
  }
}
