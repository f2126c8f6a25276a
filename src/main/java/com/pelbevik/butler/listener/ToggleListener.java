/*
 * Single-method callback that reports whether something was toggled on.
 */
package com.pelbevik.butler.listener;

public interface ToggleListener {
	void onToggled(boolean on);
}
