/*
 * Paths and helpers for the app's cache folder on external storage: the image folder is created on
 * demand, bitmaps are written there under time-based names, and folder sizes are summed
 * recursively.
 */
package com.albetia.youpu.common;

import android.graphics.Bitmap;
import android.os.Environment;

import com.albetia.utils.tools.ImageUtils;

import java.io.File;

/**
 * 公共参数：缓存目录等
 * 
 */
public class CommonParam {
	// 缓存根目录（应用在外部存储上的缓存目录）
	public static final String BASE_CACHEDIR = Environment
			.getExternalStorageDirectory().getPath()
			+ "/Android/data/com.albetia.youpu/cache/";
	// 图片缓存目录
	public static final String IMAGE_CACHEDIR = BASE_CACHEDIR + "image/";
	// 上传头像的最大字节数
	private static final int MAX_IMAGE_SIZE = 300 * 1024;

	/**
	 * 建立缓存目录
	 */
	public static void createDir() {
		// mkdirs also creates BASE_CACHEDIR and any missing parents; its boolean result is not
		// checked.
		new File(IMAGE_CACHEDIR).mkdirs();
	}

	/**
	 * 是否有SD卡
	 */
	public static boolean ExistSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
	}

	/**
	 * 将图片保存到图片缓存目录，返回该文件
	 */
	public static File getFile(Bitmap bitmap) {
		createDir();
		// The name comes from the current time in milliseconds, so two calls in the same
		// millisecond get the same path.
		String path = IMAGE_CACHEDIR + System.currentTimeMillis() + ".jpg";
		ImageUtils.compressBitmapToFile(bitmap, path, MAX_IMAGE_SIZE);
		return new File(path);
	}

	/**
	 * 文件夹大小（字节）
	 */
	public static float getFolderSize(File file) {
		float size = 0;
		File[] files = file.listFiles();
		// listFiles returns null when the path is not a directory or cannot be read, so such input
		// counts as 0.
		if (files == null) {
			return size;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				// Example: a folder with a 1024-byte file and a subfolder holding a 2048-byte file
				// sums to 3072.
				size += getFolderSize(f);
			} else {
				size += f.length();
			}
		}
		return size;
	}
}
