/*
 * Path helpers that split on File.separator and the last dot, plus existence and size checks that
 * accept only regular files.
 */
package com.pelbevik.butler.util;

import java.io.File;

/**
 * 文件工具类
 */
public class FileUtils {

	/**
	 * 从一个文件命令中获取文件名称
	 *
	 * @param url 文件绝对路径，可以是一个http的路径
	 * @return 不带路径的文件名
	 */
	public static String getFileName(String url) {
		if (!StringUtil.isEmpty(url)) {
			// Only the last separator counts: "a/b/c.jpg" gives "c.jpg", and input with no
			// separator comes back whole.
			int separatorIndex = url.lastIndexOf(File.separator);
			if (separatorIndex != -1) {
				url = url.substring(separatorIndex + 1);
			}
		}
		return url;
	}

	/**
	 * 从一个文件路径中获取文件的扩展名称
	 *
	 * @param path 一个文件路径，可以是一个http的路径
	 * @return 文件扩展名，e.g. jpg、png
	 */
	public static String getFileExtension(String path) {
		String fileExtension = path;
		if (!StringUtil.isEmptyString(path)) {
			int dotIndex = path.lastIndexOf(".");
			int separatorIndex = path.lastIndexOf(File.separator);
			if (dotIndex == -1) {
				return "";
			} else if (separatorIndex >= dotIndex) {
				return "";
			}
			fileExtension = path.substring(dotIndex + 1);
		}
		return fileExtension;
	}

	/**
	 * 判断文件是否存在，只有是文件并且存在才返回true
	 *
	 * @param filePath 文件路径
	 */
	public static boolean fileExists(String filePath) {
		boolean bExists = false;
		if (!StringUtil.isEmptyString(filePath)) {
			File file = new File(filePath);
			if (file.exists() && file.isFile()) {
				bExists = true;
			}
		}
		return bExists;
	}
	
	/**
	 * 获取文件大小
	 * @param filePath 文件路径
	 */
	public static long getFileSize(String filePath) {
		// -1 marks a missing path or a directory, which keeps it apart from an empty file's 0.
		long iFileSize = -1;
		if (!StringUtil.isEmptyString(filePath)) {
			File file = new File(filePath);
			if (file.exists() && file.isFile()) {
				iFileSize = file.length();
			}
		}
		return iFileSize;
	}
}
