/*
 * Caches downloaded bitmaps as files in the app's cache folder, keyed only by the file name taken
 * from the URL. Every method builds the same path: cache folder, separator, then
 * FileUtils.getFileName(url). Two URLs ending in the same name therefore share one file. The
 * folder is the external cache when storage is usable and the internal one otherwise, and the
 * choice is made again on every call, so a change in storage state can point later calls at a
 * different folder.
 */
package com.pelbevik.butler.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageCache {
	
	private static final String TAG = ImageCache.class.getSimpleName();
	
	public static Bitmap loadBitmap(Context context, String url) {
		String fileName = FileUtils.getFileName(url);
		// BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded, so
		// a cache miss comes back as null.
		return BitmapFactory.decodeFile(new StringBuilder(getCacheDirPath(context)).append(File.separator).append(fileName).toString());
	}
	
	/**
	 * 应用程序缓存文件夹
	 * <p>此目录在机器有SD卡时使用SD卡上的缓存目录，没有时使用电话的缓存目录</p>
	 * @param context context
	 * @return 缓存文件夹的路径
	 */
	public static String getCacheDirPath(Context context) {
		String cachePath;
		// DeviceInfo.isExternalStorageAvailable's test (mounted or not removable) picks the external
		// cache, unless the system gives no external cache folder, as with unmounted storage.
		if ((Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) && context.getExternalCacheDir() != null) {
			cachePath = context.getExternalCacheDir().getPath();
		} else {
			cachePath = context.getCacheDir().getPath();
		}
		return cachePath;
	}
	
	public static void saveBitmap(Context context, String url, Bitmap bmp) throws IOException {
		if (bmp != null) {
		    String fileName = FileUtils.getFileName(url);
		    String pathStr = new StringBuilder(getCacheDirPath(context)).append(File.separator).append(fileName).toString();
            File file = new File(pathStr);
            LogUtil.debug(TAG , "_____________save___path_________________"+pathStr);
            // createNewFile returns false if the file already exists, and the stream then
            // overwrites it. The bitmap is always re-encoded as JPEG at quality 100, whatever the
            // URL's extension, and a null bitmap writes nothing.
            file.createNewFile();
		    FileOutputStream fos = new FileOutputStream(file);
		    try {
		        bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
		        fos.flush();
		    } finally {
		        fos.close();
		    }
		}
	}
	
	/**
	 * 是否存在
	 * @param context context
	 * @param url 文件路径
	 * @return 是否存在缓存
	 */
	public static boolean exists(Context context, String url) {
		String fileName = FileUtils.getFileName(url);
		return FileUtils.fileExists(new StringBuilder(getCacheDirPath(context)).append(File.separator).append(fileName).toString());
	}
	
	/**
	 * 获取缓存文件大小
	 * @param context context
	 * @param url 文件路径
	 * @return 文件大小(bytes)
	 */
	public static long getSize(Context context, String url) {
		String fileName = FileUtils.getFileName(url);
		return FileUtils.getFileSize(new StringBuilder(getCacheDirPath(context)).append(File.separator).append(fileName).toString());
	}
	
	
}
