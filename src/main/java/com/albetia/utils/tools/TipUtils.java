/*
 * Shows a short toast whose view is a custom layout found by resource name, with the message set
 * in its text view.
 */
package com.albetia.utils.tools;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 提示工具类
 */
public class TipUtils {

	/**
	 * 显示自定义样式的Toast
	 * 
	 * @param context
	 * @param resId
	 *            提示文字的资源id
	 */
	public static void showToast(Context context, int resId) {
		// makeText only supplies the toast and its duration; its default view is replaced before
		// show.
		Toast toast = Toast.makeText(context, resId, Toast.LENGTH_SHORT);
		// 自定义的布局,文字放在tv_toast_content中
		View view = View.inflate(context, SystemUtils.getResourceID(context,
				"toast_albetia_custom", "layout"), null);
		TextView contentTextView = (TextView) view.findViewById(SystemUtils
				.getResourceID(context, "tv_toast_content", "id"));
		contentTextView.setText(resId);
		toast.setView(view);
		toast.show();
	}
}
