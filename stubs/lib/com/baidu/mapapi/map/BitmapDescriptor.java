// Stand-in for com.baidu.mapapi.map.BitmapDescriptor of the Baidu map SDK: names the drawable of an icon.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
	private final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}

	public int getResourceId() {
		return resourceId;
	}
}
