/*
 * Shows a popup list as wide as the screen, below a given view, so the user can pick one item.
 * showWindow inflates the layout, binds the list through WindowAdapter and sizes the window. It
 * then sends clicks and dismissal to the caller's listener. Each item keeps its own selection
 * state, and a click rewrites it so only one item stays selected.
 */
package com.albetia.youpu.utils;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.youpu.R;
import com.albetia.youpu.adapter.WindowAdapter;
import com.albetia.youpu.imp.OnWindowItemClickListener;
import com.albetia.youpu.imp.WindowName;

import java.util.List;

/**
 * 将普通窗口做成工具类，方便使用
 * 
 */
public class WindowUtils {
	/**
	 * 根据View，显示弹出选择窗口
	 * 
	 * @param listener
	 *            listView点击接口
	 * @param parent
	 *            提供context和窗口高度的view
	 * @param bottom
	 *            popupwindow 显示在其下方的那个view
	 * @param list
	 *            集合数据
	 */
	public static void showWindow(View parent, View bottom,
			final List<? extends WindowName> list,
			final OnWindowItemClickListener listener) {
		final Context context = parent.getContext();
		// A null or empty list shows a toast and returns without opening a popup, which also keeps
		// adapter.getView(0, ...) from running on an empty list.
		if(list == null || list.size() == 0){
			TipUtils.showToast(context, R.string.list_empty);
			return;
		}
		View view = View.inflate(context, R.layout.pop_default, null);
		final PopupWindow window = new PopupWindow(view);
		ListView listView = (ListView) view.findViewById(R.id.window_list);
		// 计算popupwindow 应该有的宽和高
		int windowWidth = ScreenUtils.getScreenWidth(context);
		int windowHeight = 0;
		// 宽为屏幕的宽，高取parent的高
		window.setWidth(windowWidth);

		WindowAdapter adapter = new WindowAdapter(context, (List<WindowName>) list);
		listView.setAdapter(adapter);
		int parentHeight = parent.getHeight();
		// Measures the first row with unspecified size specs to get one row's height; total
		// multiplies it by the item count, e.g. 48 × 5 = 240.
		View itemView = adapter.getView(0, null, null);
		itemView.measure(0, 0);
		int itemHeight = itemView.getMeasuredHeight();
		int total = itemHeight * list.size();
		Log.i("chen", "total height is==" + total);
		windowHeight = parentHeight;
		window.setHeight(windowHeight);
		// A non-null background lets the outside-touch setting below close the window.
		window.setBackgroundDrawable(new BitmapDrawable());
		// 设置可获取焦点，点击外部可关闭
		window.setFocusable(true);
		window.setOutsideTouchable(true);
		window.setAnimationStyle(R.style.anim_window_select);
		// 设置item 点击事件，更新选中状态并回调
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Dismissing also fires onWindowDismiss through the dismiss listener set below;
				// every item is cleared before the clicked one is marked selected.
				window.dismiss();
				for(int i = 0;i < list.size();i ++){
					list.get(i).setSelectState(false);
				}
				list.get(position).setSelectState(true);
				if (null != listener) {
					listener.onWindowItemClick(position);
				}
			}
		});
		window.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				if (listener != null) {
					listener.onWindowDismiss();
				}
			}
		});
		window.showAsDropDown(bottom);
		
	}

}
