/*
 * Loads shop images through memory, then disk, then network, and uploads pictures. The memory
 * level is an LruCache, the disk level is ImageCache keyed by URL, and network results arrive in
 * ImageDownloadHandler, which fills both levels. callback must be set before showImage or
 * uploadPicture, since those paths and the handlers invoke it.
 */
package com.pelbevik.butler.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.loopj.android.http.RequestParams;
import com.pelbevik.butler.listener.BitmapListener;
import com.pelbevik.butler.util.FileUtils;
import com.pelbevik.butler.util.HttpUtils;
import com.pelbevik.butler.util.ImageCache;
import com.pelbevik.butler.util.LogUtil;

import java.io.File;
import java.io.FileNotFoundException;

public class ShopLocalStore {

	final static String logTag = ShopLocalStore.class.getSimpleName();

	Context context;

	private LruCache<String, Bitmap> memoryCache;

	public ShopLocalStore(Context context) {
		this.context = context;
		// One eighth of the maximum heap in bytes; a 64 MiB heap gives 8,388,608.
		final int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
		memoryCache = new BitmapLruCache(this, cacheSize);
	}

	private String[] allowedTypes = new String[] { "image/png", "image/jpeg" };

	public Bitmap getMemoryBitmap(String url) {
		return memoryCache.get(url);
	}

	BitmapListener callback;

	public void setCallback(BitmapListener callback) {
		this.callback = callback;
	}

	/**
	 * Missing files raise FileNotFoundException from put, which is printed, and the callback is
	 * never invoked. The File is handed to UploadHandler, which renames it after a successful
	 * upload.
	 */
	public void uploadPicture(Long shopId, String accessToken, String picturePath,
			String url) {
		// 创建一个请求对象
		RequestParams uploadFile = new RequestParams();
		File file = new File(picturePath);
		try {
			// 添加上传的参数
			uploadFile.put("shopId", shopId);
			uploadFile.put("file", new File(picturePath));
			uploadFile.put("pictureSuffix",
					"." + FileUtils.getFileExtension(picturePath));
			HttpUtils.addHeader("accessToken", accessToken);
			HttpUtils.post(context, url, uploadFile, new UploadHandler(this, file));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Keeps an existing entry instead of replacing it, and skips null bitmaps, which LruCache.put
	 * would reject.
	 */
	public void cacheBitmap(String url, Bitmap bitmap) {
		if (getMemoryBitmap(url) == null && bitmap != null)
			memoryCache.put(url, bitmap);
	}

	/**
	 * Reads from disk only when the cached file exists and is non-empty; a disk hit is copied into
	 * memory. Returns null when neither level has the image.
	 */
	public Bitmap loadBitmap(String url) {
		if (getMemoryBitmap(url) != null) {
			return getMemoryBitmap(url);
		} else if (ImageCache.exists(context, url)
				&& (ImageCache.getSize(context, url) != 0)) {
			LogUtil.debug(logTag,"___________重SD卡中查找__________" + url);
			Bitmap bitmap = ImageCache.loadBitmap(context, url);
			cacheBitmap(url, bitmap);
			return bitmap;
		}
		return null;
	}

	/**
	 * Cache hits reach the callback synchronously; a miss starts an asynchronous download and
	 * returns at once.
	 */
	public void showImage(String url) {
		Bitmap bitmap = loadBitmap(url);
		if (bitmap != null) {
			callback.onBitmapLoaded(bitmap);
		} else {
			HttpUtils.getClient().get(url,new ImageDownloadHandler(this,allowedTypes,url));
		}
	}
}
