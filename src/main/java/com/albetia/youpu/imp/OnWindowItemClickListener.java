/*
 * Callback for a popup list that reports the clicked item's position and the popup's dismissal.
 */
package com.albetia.youpu.imp;

/**
 * popupWindow中列表点击监听类
 * 
 * 
 */
public interface OnWindowItemClickListener {
	public void onWindowItemClick(int position);

	public void onWindowDismiss();
}
