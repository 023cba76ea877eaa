/*
 * City or district entry for selection lists; Serializable, so it can be put into an Intent or
 * Bundle. It overrides the WindowName methods: getWindowShowName returns name, and getSelectState
 * and setSelectState use the same isSelectIgnore flag as isSelectIgnore and setSelectIgnore.
 * initialLetter has only a getter, so it is fixed after construction.
 */
package com.albetia.youpu.model;

import com.albetia.youpu.imp.WindowName;

import java.io.Serializable;

/**
 * @功能：城市/区域列表
 * 
 */
public class ScreenListModel extends WindowName implements Serializable {
	private boolean isSelectIgnore;
	private String id = "";
	private String name = "";
	private String initialLetter = "";// 首字母

	public ScreenListModel() {
		super();
	}

	public ScreenListModel(String id, String name, String initialLetter) {
		super();
		this.id = id;
		this.name = name;
		this.initialLetter = initialLetter;
	}

	public boolean isSelectIgnore() {
		return isSelectIgnore;
	}

	public void setSelectIgnore(boolean isSelectIgnore) {
		this.isSelectIgnore = isSelectIgnore;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getInitialLetter() {
		return initialLetter;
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
