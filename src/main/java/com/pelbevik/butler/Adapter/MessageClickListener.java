/*
 * On click, logs the row position and posts a message with what=1 and the position in arg1 to the
 * owning PrintPortAdapter's handler, which does the real work later on its own looper.
 */
package com.pelbevik.butler.Adapter;

import android.os.Message;
import android.view.View;

import com.pelbevik.butler.util.LogUtil;

class MessageClickListener implements View.OnClickListener {
    final PrintPortAdapter owner;
    private final int position;

    MessageClickListener( PrintPortAdapter printPortAdapter, int position) {
        owner = printPortAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        LogUtil.log(PrintPortAdapter.className, "position" + position);
        Message message = new Message();
        message.what=1;
        message.arg1=position;
        owner.handler.sendMessage(message);

    }
}
