// Stand-in for com.baidu.mapapi.search.core.RouteStep of the Baidu map SDK (search): one step of a route.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class RouteStep {
	private final List<LatLng> wayPoints;

	public RouteStep(List<LatLng> wayPoints) {
		this.wayPoints = wayPoints;
	}

	public List<LatLng> getWayPoints() {
		return wayPoints;
	}
}
