package com.pelbevik.butler.Adapter;

import android.view.View;

/**
 * Button handler that passes the order type, id and the card's own expected time to the listener.
 */
class OrderButtonListener implements View.OnClickListener {
    final OrderCardAdapter owner;
    private final int orderType;
    private final long orderId;
    private final String expectedTime;

    OrderButtonListener( OrderCardAdapter orderCardAdapter, int orderType, long orderId, String expectedTime) {
        owner = orderCardAdapter;
        this.orderType=orderType;
        this.orderId=orderId;
        this.expectedTime=expectedTime;
    }

    @Override
    public void onClick(View v) {
        // Throws NullPointerException if setActionListener was never called.
        owner.actionListener.onOrderClicked(
                orderType, orderId, expectedTime);
    }
}
