package com.pelbevik.butler.view.draglayout;

/**
 * Callbacks of a DragLayout while its menu is dragged or animated open/closed.
 */
public interface DragListener {

	void onDragStart();

	/**
	 * @param progress 0 = menu closed, 1 = menu fully open
	 */
	void onDragProgress(float progress);

	void onDragEnd();
}
