// Stand-in for com.baidu.mapapi.map.MarkerOptions of the Baidu map SDK: a marker at a point.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MarkerOptions extends OverlayOptions {
	private LatLng position;
	private BitmapDescriptor icon;
	private String title;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	public MarkerOptions title(String title) {
		this.title = title;
		return this;
	}

	public LatLng getPosition() {
		return position;
	}

	public BitmapDescriptor getIcon() {
		return icon;
	}

	public String getTitle() {
		return title;
	}
}
