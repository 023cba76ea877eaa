/*
 * Holds one entry of the user's favourites list: an ID, name, phone number, image and type code.
 * All are strings set by the constructor and exposed through plain getters and setters.
 */
package com.albetia.youpu.model;

/**
 * @功能：我的收藏中列表条目的model对象
 * 
 */
public class MyCollectListModel {
	private String KeyID = "";// 收藏ID
	private String KeyName = "";// 收藏名称
	private String TelePhone = "";// 商家电话
	private String Image = "";// 图片
	/**
	 * Read KeyID together with this code, since the code says which kind of shop the ID belongs
	 * to.
	 */
	private String Type = "";// 1-酒楼；2-宴会；3-摄影

	public MyCollectListModel(String keyID, String keyName, String telePhone, String image, String type) {
		super();
		KeyID = keyID;
		KeyName = keyName;
		TelePhone = telePhone;
		Image = image;
		Type = type;
	}

	public String getKeyID() {
		return KeyID;
	}

	public void setKeyID(String keyID) {
		KeyID = keyID;
	}

	public String getKeyName() {
		return KeyName;
	}

	public void setKeyName(String keyName) {
		KeyName = keyName;
	}

	public String getTelePhone() {
		return TelePhone;
	}

	public void setTelePhone(String telePhone) {
		TelePhone = telePhone;
	}

	public String getImage() {
		return Image;
	}

	public void setImage(String image) {
		Image = image;
	}

	public String getType() {
		return Type;
	}

	public void setType(String type) {
		Type = type;
	}

}
