/*
 * Wraps android.util.Base64 to turn strings into single-line Base64 and back, with an optional int
 * flag that can switch the conversion off. Null or empty text is always returned as given.
 */
package com.albetia.utils.tools;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

/**
 * Base64编码与解码
 */
public class Base64Utils {

	private final static String tag = Base64Utils.class.getName();

	/***
	 * 编码
	 * 
	 * @param text
	 *            要编码的字符串
	 * @param type
	 *            编码的类型,大于0时编码
	 * @return 编码后的字符串,未编码时返回原字符串
	 */
	public static String encode(String text, int... type) {

		String returnStr = text;
		// With no flag, or more than one, the text is still encoded. Only a single flag decides: a
		// value of 0 or less returns the text unchanged, e.g. encode(s, 0) yields s. Every
		// positive value gives the same NO_WRAP output without line breaks.
		if (type != null && type.length == 1) {
			if (type[0] > 0 && !TextUtils.isEmpty(text)) {

				switch (type[0]) {
				case 1:
					returnStr = Base64.encodeToString(text.getBytes(), Base64.NO_WRAP);

					break;
				default:
					returnStr = Base64.encodeToString(text.getBytes(), Base64.NO_WRAP);
					break;
				}

			}
		} else {
			if (!TextUtils.isEmpty(text)) {
				returnStr = Base64.encodeToString(text.getBytes(), Base64.NO_WRAP);
			}
		}

		return returnStr;
	}

	/***
	 * 解码
	 * 
	 * @param text
	 *            要解码的字符串
	 * @param type
	 *            对应编码的类型
	 * @return 解码后的字符串,未解码时返回原字符串
	 */
	public static String decode(String text, int... type) {
		Log.i(tag, "param is===" + text);
		String returnStr = text;
		// Unlike encode, any non-empty flag array is read by its first value, so decode(s, 0)
		// returns s while decode(s) decodes. The decoded bytes become a String in the platform
		// default charset.
		if (type != null && type.length > 0 ) {
			if (type[0] > 0 && !TextUtils.isEmpty(text)) {

				switch (type[0]) {
					case 1:
						returnStr = new String(Base64.decode(text.getBytes(), Base64.DEFAULT));
						break;
					default:
						returnStr = new String(Base64.decode(text.getBytes(), Base64.DEFAULT));
						break;
				}
			}
		} else {
			if (!TextUtils.isEmpty(text)) {

				returnStr = new String(Base64.decode(text.getBytes(), Base64.DEFAULT));
			}
		}
		return returnStr;
	}
}
