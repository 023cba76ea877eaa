/*
 * Represents one sort option in a popup list, with a name used as the display text, an id and a
 * selected flag. The WindowName selection methods and the isSelectIgnore accessors both act on
 * that one flag.
 */
package com.albetia.youpu.model;

import com.albetia.youpu.imp.WindowName;

/**
 * @功能：排序列表
 * 
 */
public class SortModel extends WindowName {
	private boolean isSelectIgnore;
	private String name = "";
	private String id = "";

	/**
	 * Leaves name and id as empty strings, so getWindowShowName returns an empty string until
	 * setName is called.
	 */
	public SortModel() {
		super();
	}

	public SortModel(String name, String id) {
		super();
		this.name = name;
		this.id = id;
	}

	public boolean isSelectIgnore() {
		return isSelectIgnore;
	}

	public void setSelectIgnore(boolean isSelectIgnore) {
		this.isSelectIgnore = isSelectIgnore;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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
		return name;
	}
}
