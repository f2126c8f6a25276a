package com.pelbevik.butler.listener;

public interface OrderListener {
	/**
	 * Reports a tap on an order card's button with the order's type, id and expected time.
	 */
	void onOrderClicked(int orderType, long orderId,
			String expectedTime);
}
