package com.albetia.utils.tools;

import android.util.Log;

/**
 * 日志工具类
 */
public class LoggerUtils {

	/**
	 * 输出异常信息
	 * 
	 * @param tag
	 * @param methodName
	 *            出错的方法名
	 * @param e
	 */
	public static void iE(String tag, String methodName, Exception e) {
		Log.i(tag, methodName + " error==" + e.getMessage() + "==" + e.getClass());
	}
}
