// Stand-in for com.baidu.mapapi.search.route.PlanNode of the Baidu map SDK (search): a start or end of a route.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

public class PlanNode {
	private final LatLng location;

	private PlanNode(LatLng location) {
		this.location = location;
	}

	public static PlanNode withLocation(LatLng location) {
		return new PlanNode(location);
	}

	public LatLng getLocation() {
		return location;
	}
}
