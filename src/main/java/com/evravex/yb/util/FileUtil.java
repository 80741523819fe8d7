/*
 * Checks whether a path exists, and ensures a file's parent directory exists, returning false if
 * there is none or it can't be made.
 */
package com.evravex.yb.util;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtil {

	public static boolean isFileExist(String path) {
		return new File(path).exists();
	}

	/** 建立文件所在的目录 */
	public static boolean makeDirectory(File file) {
		File parent = file.getParentFile();
		return parent != null && (parent.exists() || parent.mkdirs());
	}
}
