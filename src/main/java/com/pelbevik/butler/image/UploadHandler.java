/*
 * Handles the result of uploadPicture. On HTTP 200 it reports success to the owner's callback and
 * moves the local picture into the ImageCache directory, under the file name FileUtils derives
 * from the response text. A failure or any other status reports false.
 */
package com.pelbevik.butler.image;

import com.loopj.android.http.BinaryHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.pelbevik.butler.util.FileUtils;
import com.pelbevik.butler.util.ImageCache;

import java.io.File;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

class UploadHandler extends BinaryHttpResponseHandler {
	final ShopLocalStore owner;
	private final File file;
	UploadHandler(ShopLocalStore owner, File file) {
		this.owner = owner;
		this.file = file;
	}
	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		MobclickAgent.reportError(owner.context, error);
		owner.callback.onLoadFinished(false);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		if (statusCode == HttpStatus.SC_OK) {
			owner.callback.onLoadFinished(true);
			// Decoded with the platform default charset.
			String result = new String(responseBody);
			String newFileName = FileUtils.getFileName(result);
			String newFilePath = ImageCache.getCacheDirPath(owner.context)
					+ File.separator + newFileName;
			file.renameTo(new File(newFilePath));
		} else { // 上传失败
			owner.callback.onLoadFinished(false);
		}
	}
}
