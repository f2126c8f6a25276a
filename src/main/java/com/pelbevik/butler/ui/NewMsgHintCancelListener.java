/*
 * Click listener that only closes the activity's wheelDialog; no selection is saved by this
 * listener.
 */
package com.pelbevik.butler.ui;

import android.view.View;

class NewMsgHintCancelListener implements View.OnClickListener {
  
  final NewMsgHintActivity activity;

  NewMsgHintCancelListener(NewMsgHintActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.wheelDialog.dismiss();
  }
}
