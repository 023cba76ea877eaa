package com.albetia.youpu.utils;

import android.text.TextUtils;

import java.net.URLDecoder;

/**
 * URL 解码工具
 *
 */
public class DecodeUtils {
	
	/**
	 * 对非空字符串做 URL 解码
	 * @param decodeStr 源字符串
	 * @return 解码后数据，为空时原样返回
	 */
	public static String decode(String decodeStr) {
		// Only non-empty input is decoded, with the platform default charset and '+' read as a
		// space; null or "" comes back unchanged.
		return (!TextUtils.isEmpty(decodeStr)) ? URLDecoder.decode(decodeStr) : decodeStr;

	}
}
