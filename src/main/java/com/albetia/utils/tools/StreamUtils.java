/*
 * Reads an input stream fully into memory and decodes the bytes as UTF-8 text.
 */
package com.albetia.utils.tools;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 流工具类
 */
public class StreamUtils {

	/**
	 * 将输入流读成字符串(UTF-8),读完后关闭流
	 * 
	 * @param is
	 * @return
	 * @throws IOException
	 */
	public static String streamToString(InputStream is) throws IOException {
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		try {
			byte[] buffer = new byte[1024];
			int len = 0;
			while ((len = is.read(buffer)) != -1) {
				outputStream.write(buffer, 0, len);
			}
		} finally {
			// The stream closes even if a read throws. Decoding waits until every byte is
			// collected, so a character split across two reads still decodes.
			is.close();
		}
		return outputStream.toString("UTF-8");
	}
}
