package com.pelbevik.butler.listener;

public interface CountListener {
	/**
	 * Receives the updated count.
	 */
	void onCountChanged(int cnt);
}
