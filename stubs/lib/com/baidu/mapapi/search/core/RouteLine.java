// Stand-in for com.baidu.mapapi.search.core.RouteLine of the Baidu map SDK (search): a route as its steps.
package com.baidu.mapapi.search.core;

import java.util.List;

public class RouteLine {
	private List<RouteStep> steps;

	public void setSteps(List<RouteStep> steps) {
		this.steps = steps;
	}

	public List<RouteStep> getAllStep() {
		return steps;
	}
}
