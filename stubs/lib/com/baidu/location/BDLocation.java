// Stand-in for com.baidu.location.BDLocation of the Baidu location SDK: one location fix, or a failed attempt, whose
// type is then an error code (e.g. 62 no basis for a fix, 63 network failure, 167 server error).
package com.baidu.location;

public class BDLocation {
	public static final int TypeGpsLocation = 61, TypeCacheLocation = 65, TypeOffLineLocation = 66,
			TypeNetWorkLocation = 161;
	private final double latitude, longitude;
	private final float radius;
	private final String city;
	private final int locType;

	BDLocation(double latitude, double longitude, float radius, String city, int locType) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.radius = radius;
		this.city = city;
		this.locType = locType;
	}

	public int getLocType() {
		return locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getRadius() {
		return radius;
	}

	public String getCity() {
		return city;
	}

	/** 方向（old SDK spelling）; this device has no compass. */
	public float getDerect() {
		return 0f;
	}
}
