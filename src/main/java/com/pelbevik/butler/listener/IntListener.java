/*
 * Single-method callback that reports a new int value.
 */
package com.pelbevik.butler.listener;

public interface IntListener {
	void onValueChanged(int value);
}
