/*
 * Single-method callback that reports a changed boolean flag.
 */
package com.pelbevik.butler.listener;

public interface FlagListener {
	void onFlagChanged(boolean flag);
}
