/*
 * Records a row's new switch state under its position in the adapter's stockStates, then posts
 * what=1 with that position in arg1 to the adapter's handler, which refreshes that row's stock
 * text and notifies the stock listener.
 */
package com.pelbevik.butler.Adapter;

import android.os.Message;
import android.widget.CompoundButton;

class StockCheckListener implements CompoundButton.OnCheckedChangeListener {
    final StockProductAdapter owner;
    private final int position;

    StockCheckListener( StockProductAdapter stockProductAdapter, int position) {
        owner = stockProductAdapter;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        owner.stockStates.put(position, isChecked);
        Message message = new Message();
        message.arg1=position;
        message.what=1;
        owner.handler.sendMessage(message);
    }
}
