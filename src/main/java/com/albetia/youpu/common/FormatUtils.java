/*
 * Input checks and dialog helpers: a phone-number pattern test, a progress dialog builder and a
 * bottom popup for the contact window.
 */
package com.albetia.youpu.common;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.albetia.youpu.R;

import java.util.regex.Pattern;

/**
 * 格式验证及常用弹出框
 * 
 */
public class FormatUtils {
	// 手机号：1开头，第二位3-9，共11位
	private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

	/**
	 * 是否为手机号
	 */
	public static boolean isPhone(String phone) {
		// Examples: "13812345678" matches; "12812345678" fails on the second digit and
		// "1381234567" fails with only ten digits; null returns false before the pattern is used.
		return phone != null && PHONE.matcher(phone).matches();
	}

	/**
	 * 等待提示框（由调用者show/dismiss）
	 */
	public static Dialog getProgressDialog(Context context, String message) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(message);
		// Touches outside do not close it; the back key still can, since cancelable stays at its
		// default.
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	/**
	 * 在parent底部弹出"联系我们"窗口，拨打电话和取消都回调listener
	 * 
	 * @param height
	 *            窗口高度
	 */
	public static PopupWindow getShareShow(Activity activity, int height,
			View parent, View.OnClickListener listener) {
		View view = View.inflate(activity, R.layout.share_pop, null);
		view.findViewById(R.id.tv_share_pop_phone).setOnClickListener(listener);
		view.findViewById(R.id.tv_share_pop_cancel).setOnClickListener(listener);
		// The window spans the full width and the height the caller passes in.
		PopupWindow window = new PopupWindow(view,
				ViewGroup.LayoutParams.MATCH_PARENT, height);
		// 设置背景，点击外部和返回键可关闭
		window.setBackgroundDrawable(new BitmapDrawable());
		window.setFocusable(true);
		window.setOutsideTouchable(true);
		window.setAnimationStyle(R.style.share_menu_show);
		// Unlike getProgressDialog, this shows the window at once; neither button closes it here,
		// so the caller keeps the returned window for its listener to dismiss.
		window.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		return window;
	}
}
