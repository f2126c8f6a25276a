/*
 * Callback that receives a loaded bitmap and a final success or failure flag.
 */
package com.pelbevik.butler.listener;

import android.graphics.Bitmap;

public interface BitmapListener {

	void onBitmapLoaded(Bitmap bitmap);

	void onLoadFinished(boolean success);

}
