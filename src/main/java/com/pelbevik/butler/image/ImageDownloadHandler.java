/*
 * Receives the result of a showImage download. On HTTP 200 it decodes the bytes, gives the bitmap
 * to the owner's callback, writes it to the disk cache and then to the memory cache. Failures are
 * reported through MobclickAgent. The allowed content types are passed on to the base handler.
 */
package com.pelbevik.butler.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.loopj.android.http.BinaryHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.pelbevik.butler.util.ImageCache;
import com.pelbevik.butler.util.LogUtil;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

class ImageDownloadHandler extends BinaryHttpResponseHandler {
	final ShopLocalStore owner;
	private final String url;
	ImageDownloadHandler(ShopLocalStore owner, String[] allowedTypes, String url) {
		super(allowedTypes);
		this.owner = owner;
		this.url = url;
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		MobclickAgent.reportError(owner.context, error);
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
		// A success callback with any other status does nothing, and the callback is not invoked.
		if (statusCode == HttpStatus.SC_OK) {
			LogUtil.debug(ShopLocalStore.logTag,"___________onSuccess___下载__________" + url);
			
			Bitmap bitmap = BitmapFactory.decodeByteArray(binaryData, 0,binaryData.length);
			// The callback runs before the disk save, so a failed save (an IOException, which is
			// printed) still delivers the image and still caches it in memory.
			owner.callback.onBitmapLoaded(bitmap);
			try {
				ImageCache.saveBitmap(owner.context, url, bitmap);
			} catch (IOException e) {
				e.printStackTrace();
			}
			owner.cacheBitmap(url, bitmap);
		}
	}
}
