/*
 * Menu entry with fixed price, detail and name, plus one mutable flag, isSelection, recording
 * whether its detail is expanded in the list; the flag starts false.
 */
package com.albetia.youpu.model;

/**
 * @功能：菜单列表
 * 
 */
public class MenuListModel {
	private String Price = "";// 价格
	private String Detail = "";// 菜品详情
	private String Name = "";// 套餐名称
	private boolean isSelection;// 是否展开详情

	public MenuListModel(String menuID, String price, String detail, String name) {
		super();
		Price = price;
		Detail = detail;
		Name = name;
	}

	public String getPrice() {
		return Price;
	}

	public String getDetail() {
		return Detail;
	}

	public String getName() {
		return Name;
	}

	public boolean isSelection() {
		return isSelection;
	}

	public void setSelection(boolean isSelection) {
		this.isSelection = isSelection;
	}

}
