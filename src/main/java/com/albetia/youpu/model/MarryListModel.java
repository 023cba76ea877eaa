/*
 * Read-only record for one marriage registry office: name, coordinates, working hours, phone,
 * address and distance, all kept as strings exactly as passed in. Coordinates and distance are not
 * parsed here, so any numeric check falls to the caller.
 */
package com.albetia.youpu.model;

/**
 * @功能：婚姻登记处列表
 * 
 */
public class MarryListModel {
	private String OrganName = "";// 名称
	private String lat = "";// 纬度
	private String lng = "";// 经度
	private String worktime = "";// 工作时间
	private String telephone = "";// 电话
	private String Address = "";// 地址
	private String Distance = "";// 距离

	public MarryListModel(String organID, String organName, String lat, String lng, String worktime, String telephone, String address, String distance) {
		super();
		OrganName = organName;
		this.lat = lat;
		this.lng = lng;
		this.worktime = worktime;
		this.telephone = telephone;
		Address = address;
		Distance = distance;
	}

	public String getOrganName() {
		return OrganName;
	}

	public String getLat() {
		return lat;
	}

	public String getLng() {
		return lng;
	}

	public String getWorktime() {
		return worktime;
	}

	public String getTelephone() {
		return telephone;
	}

	public String getAddress() {
		return Address;
	}

	public String getDistance() {
		return Distance;
	}

}
