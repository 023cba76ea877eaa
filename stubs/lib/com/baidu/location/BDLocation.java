// Stand-in for com.baidu.location.BDLocation of the Baidu location SDK: one location fix.
package com.baidu.location;

public class BDLocation {
	private final double latitude, longitude;
	private final float radius;
	private final String city;

	BDLocation(double latitude, double longitude, float radius, String city) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.radius = radius;
		this.city = city;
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
