/*
 * Handles what=1 messages from StockCheckListener: refreshes the stock text of the row in arg1,
 * then calls onStateChanged(true) if any recorded switch is off, else false; setStockListener must
 * already have been called.
 */
package com.pelbevik.butler.Adapter;

import android.os.Handler;
import android.os.Message;

class StockHandler extends Handler {
    final StockProductAdapter owner;

    StockHandler( StockProductAdapter stockProductAdapter) {
        owner = stockProductAdapter;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                int position = message.arg1;
                owner.refreshStockText(position);
                if (owner.anyNotChecked()) {
                    owner.stockListener.onStateChanged(true);
                } else {
                    owner.stockListener.onStateChanged(false);
                }
                break;
        }
    }
}
