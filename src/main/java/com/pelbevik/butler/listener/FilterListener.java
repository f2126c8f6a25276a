package com.pelbevik.butler.listener;

public interface FilterListener {
	/**
	 * Receives the code of the chosen filter.
	 */
	void onFilterSelected(int filter);
}
