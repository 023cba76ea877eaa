/*
 * Read-only record of one home-page advertisement: all five fields are set once by the constructor
 * and exposed through getters. A null argument replaces the "" default with null.
 */
package com.albetia.youpu.model;

/**
 * @功能：首页广告列表
 * 
 */
public class MainAdListModel {
	private String ID = "";
	private String Title = "";// 标题
	private String Image = "";// 图片
	private String Type = "";// 类型
	private String KeyID = "";// 对应商家id

	public MainAdListModel(String id, String title, String image, String type, String keyID) {
		super();
		ID = id;
		Title = title;
		Image = image;
		Type = type;
		KeyID = keyID;
	}

	public String getId() {
		return ID;
	}

	public String getTitle() {
		return Title;
	}

	public String getImage() {
		return Image;
	}

	public String getType() {
		return Type;
	}

	public String getKeyID() {
		return KeyID;
	}

}
