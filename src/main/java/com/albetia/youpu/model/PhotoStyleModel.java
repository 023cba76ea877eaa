/*
 * Represents one photography style in a popup list, using its name as the display text and keeping
 * a selected flag. The isSelectIgnore accessors and the WindowName selection methods share that
 * one flag, so setting it through either path changes both.
 */
package com.albetia.youpu.model;

import com.albetia.youpu.imp.WindowName;

/**
 * @功能：摄影风格列表的model对象
 * 
 */
public class PhotoStyleModel extends WindowName {
	/**
	 * Starts false, so a new style shows as unselected.
	 */
	private boolean isSelectIgnore;
	private String StyleID = "";// 风格ID
	private String StyleName = "";// 风格名称

	public PhotoStyleModel(String styleID, String styleName) {
		super();
		StyleID = styleID;
		StyleName = styleName;
	}

	public boolean isSelectIgnore() {
		return isSelectIgnore;
	}

	public void setSelectIgnore(boolean isSelectIgnore) {
		this.isSelectIgnore = isSelectIgnore;
	}

	public String getStyleID() {
		return StyleID;
	}

	public void setStyleID(String styleID) {
		StyleID = styleID;
	}

	public String getStyleName() {
		return StyleName;
	}

	public void setStyleName(String styleName) {
		StyleName = styleName;
	}

	@Override
	public boolean getSelectState() {
		return isSelectIgnore;
	}

	@Override
	public void setSelectState(boolean isSelect) {
		this.isSelectIgnore = isSelect;

	}

	@Override
	public String getWindowShowName() {
		return StyleName;
	}

}
