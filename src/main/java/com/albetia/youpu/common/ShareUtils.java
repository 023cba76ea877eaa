/*
 * Builds and shows the bottom share menu: inflates the layout, wraps it in a full-width focusable
 * popup, attaches one OnMenuClickListener, built with the window and the ShareModel, to every
 * entry, and anchors the popup to the activity's decor view.
 */
package com.albetia.youpu.common;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.albetia.youpu.R;
import com.albetia.youpu.img.OnMenuClickListener;
import com.albetia.youpu.model.ShareModel;

/**
 * 第三方分享菜单
 * 
 */
public class ShareUtils {
	/**
	 * Every id here must exist in menu_share_layout, since a null from findViewById would fail
	 * when the listener is set.
	 */
	private static final int[] ITEMS = { R.id.tv_share_sina, R.id.tv_share_qq,
			R.id.tv_share_weixin, R.id.tv_share_friend, R.id.tv_share_cancel };

	/**
	 * 在界面底部弹出分享菜单，各项点击交给OnMenuClickListener处理（取消只关闭菜单）
	 */
	public static void showShareMenu(Activity activity, ShareModel model) {
		View view = View.inflate(activity, R.layout.menu_share_layout, null);
		PopupWindow window = new PopupWindow(view,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setBackgroundDrawable(new BitmapDrawable());
		window.setFocusable(true);
		window.setOutsideTouchable(true);
		window.setAnimationStyle(R.style.share_menu_show);
		// 监听需要窗口已设置内容view
		OnMenuClickListener listener = new OnMenuClickListener(window, model);
		for (int id : ITEMS) {
			view.findViewById(id).setOnClickListener(listener);
		}
		// With the decor view as anchor, the menu sits at the bottom of the whole window whichever
		// view the caller was in.
		window.showAtLocation(activity.getWindow().getDecorView(),
				Gravity.BOTTOM, 0, 0);
	}
}
