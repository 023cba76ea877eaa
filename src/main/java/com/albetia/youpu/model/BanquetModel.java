/*
 * Holds one banquet venue entry for a list: hotel ID, table and hall counts, price range, name,
 * distance, image and two offer flags. Every field is a String that starts empty and is filled by
 * the single constructor, so numbers and flags are kept as text with no parsing here.
 */
package com.albetia.youpu.model;

/**
 * @功能：宴会列表
 * 
 */
public class BanquetModel {
	private String HotelID = "";
	private String TableNum = "";// 总桌数
	private String MinPrice = "";// 最低价格
	private String MaxPrice = "";// 最高价格
	private String HallNum = "";// 宴会厅数量
	private String HotelName = "";// 商家名称
	private String Distance = "";// 距离
	private String Image = "";// 图片
	/**
	 * Nothing here checks this value, so anything other than "0" or "1" passes through unchanged.
	 */
	private String IsPre = "";// 是否有优惠券：0-没有；1-有'
	private String IsRebate = "";// 是否有减免：0-没有；1-有

	/**
	 * Takes ten strings in the same order as the fields above; a null argument replaces the empty
	 * default with null.
	 */
	public BanquetModel(String hotelID, String tableNum, String minPrice, String maxPrice, String hallNum, String hotelName, String distance, String image, String isPre, String isRebate) {
		super();
		HotelID = hotelID;
		TableNum = tableNum;
		MinPrice = minPrice;
		MaxPrice = maxPrice;
		HallNum = hallNum;
		HotelName = hotelName;
		Distance = distance;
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

	public String getHotelID() {
		return HotelID;
	}

	public void setHotelID(String hotelID) {
		HotelID = hotelID;
	}

	public String getTableNum() {
		return TableNum;
	}

	public void setTableNum(String tableNum) {
		TableNum = tableNum;
	}

	public String getMinPrice() {
		return MinPrice;
	}

	public void setMinPrice(String minPrice) {
		MinPrice = minPrice;
	}

	public String getMaxPrice() {
		return MaxPrice;
	}

	public void setMaxPrice(String maxPrice) {
		MaxPrice = maxPrice;
	}

	public String getHallNum() {
		return HallNum;
	}

	public void setHallNum(String hallNum) {
		HallNum = hallNum;
	}

	public String getHotelName() {
		return HotelName;
	}

	public void setHotelName(String hotelName) {
		HotelName = hotelName;
	}

	public String getDistance() {
		return Distance;
	}

	public void setDistance(String distance) {
		Distance = distance;
	}

	public String getImage() {
		return Image;
	}

	public void setImage(String image) {
		Image = image;
	}

}
