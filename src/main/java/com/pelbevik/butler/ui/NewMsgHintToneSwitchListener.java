/*
 * Checked-change listener for NewMsgHintActivity; its callback ignores both the button and the new
 * checked state, so toggling has no effect here.
 */
package com.pelbevik.butler.ui;

import android.widget.CompoundButton;

class NewMsgHintToneSwitchListener implements CompoundButton.OnCheckedChangeListener {
  
  final NewMsgHintActivity activity;

  NewMsgHintToneSwitchListener(NewMsgHintActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
  }
}
