// Stand-in for com.baidu.location.LocationClientOption of the Baidu location SDK: the options are kept, the
// stand-in device answers the same whatever they say.
package com.baidu.location;

public class LocationClientOption {
	public enum LocationMode {
		Battery_Saving
	}

	LocationMode locationMode;
	String coorType;
	int scanSpan;
	boolean isNeedAddress, openGps;

	public void setLocationMode(LocationMode mode) {
		locationMode = mode;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
		this.isNeedAddress = isNeedAddress;
	}

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}
}
