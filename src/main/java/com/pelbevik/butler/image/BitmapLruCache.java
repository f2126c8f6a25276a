package com.pelbevik.butler.image;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * ShopLocalStore的内存缓存: the size of an entry is its bitmap's byte count, so maxBytes is the
 * memory the cached bitmaps may take.
 */
class BitmapLruCache extends LruCache<String, Bitmap> {
	final ShopLocalStore owner;

	BitmapLruCache(ShopLocalStore owner, int maxBytes) {
		super(maxBytes);
		this.owner = owner;
	}

	@Override
	protected int sizeOf(String key, Bitmap bitmap) {
		// Must be in the same unit as maxBytes: a 100x100 ARGB_8888 bitmap counts 400 * 100 =
		// 40000.
		return bitmap.getRowBytes() * bitmap.getHeight();
	}
}
