// Stand-in for com.baidu.mapapi.search.route.DrivingRouteResult of the Baidu map SDK (search).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class DrivingRouteResult extends SearchResult {
	private final List<DrivingRouteLine> routeLines;

	DrivingRouteResult(List<DrivingRouteLine> routeLines) {
		this.routeLines = routeLines;
	}

	public List<DrivingRouteLine> getRouteLines() {
		return routeLines;
	}
}
