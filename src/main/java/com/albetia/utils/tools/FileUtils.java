package com.albetia.utils.tools;

import java.io.File;

/**
 * 文件工具类
 */
public class FileUtils {

	/**
	 * 获得文件的大小
	 * 
	 * @param path
	 *            文件路径
	 * @return 文件不存在时返回0
	 */
	public static long getFileSize(String path) {
		return new File(path).length();
	}

	/**
	 * 删除文件,是文件夹时连同其中所有文件一起删除
	 * 
	 * @param path
	 *            文件或文件夹路径
	 * @return 是否删除成功
	 */
	public static boolean deleteFile(String path) {
		File file = new File(path);
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			if (files != null) {
				for (File child : files) {
					deleteFile(child.getAbsolutePath());
				}
			}
		}
		return file.delete();
	}
}
