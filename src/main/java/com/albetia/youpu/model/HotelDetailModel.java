/*
 * Holds the full detail record of one hotel: contact data, price range, counts, coordinates, star
 * grade, intro, favourite state, image lists and offer flags. All nineteen values are Strings that
 * the single constructor sets in field order. Each has a plain getter and setter with no checks or
 * conversion.
 */
package com.albetia.youpu.model;

/**
 * @功能：酒店详情
 * 
 */
public class HotelDetailModel {
	private String HotelID = "";// 酒店ID
	private String TableNum = "";// 餐桌数
	private String MinPrice = "";// 最低价
	private String MaxPrice = "";// 最高价
	private String Telephone = "";// 酒楼电话
	private String Address = "";// 酒楼地址
	private String HallNum = "";// 宴会厅数量
	private String HotelName = "";// 酒楼名称
	/**
	 * Latitude and longitude are kept as text, so callers must parse them to numbers before doing
	 * any arithmetic.
	 */
	private String lat = "";// 纬度
	private String lng = "";// 经度
	/**
	 * A value of "2" reads as a two-star grade, but "4" marks a specialty hotel rather than four
	 * stars; nothing here enforces the 1 to 4 range.
	 */
	private String StarGrade = "";// 星级级别, 1-3：星级，4：特色
	private String hotelBriefIntro = "";// 酒楼简介
	private String MenuCount = "";// 菜谱数量
	private String CommentCount = "";// 点评数量
	/**
	 * This is a three-state value, not a boolean: "-1" means the user is not logged in, so the
	 * favourite state is unknown rather than false.
	 */
	private String IsStore = "";// 是否已收藏, -1:未登录，0：未收藏，1：已收藏
	/**
	 * A value such as "a.jpg,b.jpg" splits into two links; nothing here keeps this list the same
	 * length as ThumbImages.
	 */
	private String SourceImages = "";// 原图图片链接，多个以逗号分隔
	private String ThumbImages = "";// 缩略图图片链接，多个以逗号分隔
	private String IsPre = "";// 是否有优惠券：0-没有；1-有'
	private String IsRebate = "";// 是否有减免：0-没有；1-有

	/**
	 * Takes nineteen strings in exactly the field order above. Swapping two neighbouring arguments
	 * still compiles because they share a type, so callers must keep the order.
	 */
	public HotelDetailModel(String hotelID, String tableNum, String minPrice, String maxPrice, String telephone, String address, String hallNum, String hotelName, String lat, String lng, String starGrade, String hotelBriefIntro, String menuCount, String commentCount, String isStore,
			String sourceImages, String thumbImages, String isPre, String isRebate) {
		super();
		HotelID = hotelID;
		TableNum = tableNum;
		MinPrice = minPrice;
		MaxPrice = maxPrice;
		Telephone = telephone;
		Address = address;
		HallNum = hallNum;
		HotelName = hotelName;
		// lat, lng and hotelBriefIntro need "this." because their parameters share the field
		// names; the other fields differ from their parameters only by a capital letter.
		this.lat = lat;
		this.lng = lng;
		StarGrade = starGrade;
		this.hotelBriefIntro = hotelBriefIntro;
		MenuCount = menuCount;
		CommentCount = commentCount;
		IsStore = isStore;
		SourceImages = sourceImages;
		ThumbImages = thumbImages;
		IsPre = isPre;
		IsRebate = isRebate;
	}

	public String getIsRebate() {
		return IsRebate;
	}

	public void setIsRebate(String isRebate) {
		IsRebate = isRebate;
	}

	public String getIsPre() {
		return IsPre;
	}

	public void setIsPre(String isPre) {
		IsPre = isPre;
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

	public String getTelephone() {
		return Telephone;
	}

	public void setTelephone(String telephone) {
		Telephone = telephone;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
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

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getHotelBriefIntro() {
		return hotelBriefIntro;
	}

	public void setHotelBriefIntro(String hotelBriefIntro) {
		this.hotelBriefIntro = hotelBriefIntro;
	}

	public String getStarGrade() {
		return StarGrade;
	}

	public void setStarGrade(String starGrade) {
		StarGrade = starGrade;
	}

	public String getMenuCount() {
		return MenuCount;
	}

	public void setMenuCount(String menuCount) {
		MenuCount = menuCount;
	}

	public String getCommentCount() {
		return CommentCount;
	}

	public void setCommentCount(String commentCount) {
		CommentCount = commentCount;
	}

	public String getIsStore() {
		return IsStore;
	}

	public void setIsStore(String isStore) {
		IsStore = isStore;
	}

	public String getSourceImages() {
		return SourceImages;
	}

	public void setSourceImages(String sourceImages) {
		SourceImages = sourceImages;
	}

	public String getThumbImages() {
		return ThumbImages;
	}

	public void setThumbImages(String thumbImages) {
		ThumbImages = thumbImages;
	}

}
