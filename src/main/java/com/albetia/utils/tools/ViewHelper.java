package com.albetia.utils.tools;

import android.view.View;

/***
 * 视图ID转换为对象的工具类
 */

public class ViewHelper {

	/**
	 * 通过id获取视图对象
	 * 
	 * @param parent
	 * @param viewID
	 * @return
	 */
	public static <T> T getView(View parent, int viewID) {

		// Unchecked cast: a wrong target type throws ClassCastException at the caller, and an
		// unknown id gives null.
		return (T) parent.findViewById(viewID);
	}

}
