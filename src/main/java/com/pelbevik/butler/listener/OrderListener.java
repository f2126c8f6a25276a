package com.pelbevik.butler.listener;

public interface OrderListener {
	/**
	 * Reports an order update; error carries a message when the update failed.
	 */
	void onOrderUpdated(int status, long doPoId,
			String error);
}
