/*
 * Checked-change listener for NewMsgHintActivity whose callback has an empty body, so toggling the
 * switch changes nothing here.
 */
package com.pelbevik.butler.ui;

import android.widget.CompoundButton;

class NewMsgHintSwitchListener implements CompoundButton.OnCheckedChangeListener {
  
  final NewMsgHintActivity activity;

  NewMsgHintSwitchListener(NewMsgHintActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
  }
}
