/*
 * Single-method callback that reports a changed boolean state.
 */
package com.pelbevik.butler.listener;

public interface StateListener {
	void onStateChanged(boolean state);
}
