/*
 * Represents a shop category tag on the filter screen as a popup entry whose name is the display
 * text. isSelectIgnore and getSelectState read the same flag, and Serializable lets instances be
 * written through Java serialization.
 */
package com.albetia.youpu.model;

import com.albetia.youpu.imp.WindowName;

import java.io.Serializable;

/**
 * @功能：筛选界面的商家分类标签
 * 
 */
public class ShopClassModel extends WindowName implements Serializable {
	private boolean isSelectIgnore;
	private String name = "";
	private String id = "";

	/**
	 * The no-argument form leaves name and id empty and the flag false.
	 */
	public ShopClassModel() {
		super();
	}

	public ShopClassModel(String name, String id) {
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
