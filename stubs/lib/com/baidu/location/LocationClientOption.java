// Stand-in for com.baidu.location.LocationClientOption of the Baidu location SDK: the stand-in device answers the
// same whatever the options say, so they are not kept.
package com.baidu.location;

public class LocationClientOption {
	public enum LocationMode {
		Battery_Saving
	}

	public void setLocationMode(LocationMode mode) {
	}

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int scanSpan) {
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
	}

	public void setOpenGps(boolean openGps) {
	}
}
