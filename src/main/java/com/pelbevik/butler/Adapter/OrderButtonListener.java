package com.pelbevik.butler.Adapter;

import android.view.View;

/**
 * Button handler that passes the order type, id and the card's own expected time to the listener.
 */
class OrderButtonListener implements View.OnClickListener {
    final OrderCardAdapter owner;
    private final int mode;
    private final long orderId;
    private final String expectedTime;

    OrderButtonListener( OrderCardAdapter orderCardAdapter, int type, long orderId, String expectedTime) {
        owner = orderCardAdapter;
        mode=type;
        this.orderId=orderId;
        this.expectedTime=expectedTime;
    }

    @Override
    public void onClick(View v) {
        // Throws NullPointerException if setActionListener was never called.
        owner.actionListener.onOrderUpdated(
                mode, orderId, expectedTime);
    }
}
