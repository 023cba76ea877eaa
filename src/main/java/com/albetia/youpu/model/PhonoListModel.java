/*
 * Holds one photography shop entry for a list: ID, name, star grade, style names, distance,
 * favourite flag, image and two offer flags. All nine values are Strings that the constructor sets
 * in field order, with plain accessors and no validation.
 */
package com.albetia.youpu.model;

/**
 * @功能：摄影列表条目的model对象
 * 
 */
public class PhonoListModel {
	private String ShopID = "";// 店铺ID
	private String ShopName = "";// 店铺名称
	private String StarGrade = "";// 店铺星级
	/**
	 * A shop with styles "a,b" has two styles; splitting on the commas is left to callers.
	 */
	private String StyleNames = "";// 店铺风格，多个以逗号分隔
	/**
	 * Kept as text in metres, so a distance of 1500 arrives as "1500" and is not converted here.
	 */
	private String Distance = "";// 与用户现在所在位置距离，单位：米
	private String IsStore = "";// 查看当前用户是否收藏该商家，0-否，1-是
	private String Image = "";// 图片
	private String IsPre = "";// 是否有优惠券：0-没有；1-有
	private String IsRebate = "";// 是否有减免：0-没有；1-有

	/**
	 * Takes nine strings in field order; a null argument replaces the empty default with null.
	 */
	public PhonoListModel(String shopID, String shopName, String starGrade, String styleNames, String distance, String isStore, String image, String isPre, String isRebate) {
		super();
		ShopID = shopID;
		ShopName = shopName;
		StarGrade = starGrade;
		StyleNames = styleNames;
		Distance = distance;
		IsStore = isStore;
		Image = image;
		IsPre = isPre;
		IsRebate = isRebate;
	}

	public String getIsPre() {
		return IsPre;
	}

	public void setIsPre(String isPre) {
		IsPre = isPre;
	}

	public String getIsRebate() {
		return IsRebate;
	}

	public void setIsRebate(String isRebate) {
		IsRebate = isRebate;
	}

	public String getImage() {
		return Image;
	}

	public void setImage(String image) {
		Image = image;
	}

	public String getShopID() {
		return ShopID;
	}

	public void setShopID(String shopID) {
		ShopID = shopID;
	}

	public String getShopName() {
		return ShopName;
	}

	public void setShopName(String shopName) {
		ShopName = shopName;
	}

	public String getStarGrade() {
		return StarGrade;
	}

	public void setStarGrade(String starGrade) {
		StarGrade = starGrade;
	}

	public String getStyleNames() {
		return StyleNames;
	}

	public void setStyleNames(String styleNames) {
		StyleNames = styleNames;
	}

	public String getDistance() {
		return Distance;
	}

	public void setDistance(String distance) {
		Distance = distance;
	}

	public String getIsStore() {
		return IsStore;
	}

	public void setIsStore(String isStore) {
		IsStore = isStore;
	}

}
