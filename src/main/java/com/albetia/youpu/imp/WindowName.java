/*
 * Base type for popup list entries: each one supplies a display name and a selected flag that the
 * popup can read and set.
 */
package com.albetia.youpu.imp;

/**
 * @功能：弹出框需要显示内容的接口类
 * 
 */
public abstract class WindowName {

	public abstract boolean getSelectState();

	public abstract void setSelectState(boolean isSelect);

	/**
	 * 获取弹出框中显示项的名称
	 * 
	 * @return
	 */
	public abstract String getWindowShowName();
}
