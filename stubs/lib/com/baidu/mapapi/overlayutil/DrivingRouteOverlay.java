// Stand-in for DrivingRouteOverlay of the Baidu map SDK's demo sources (overlayutil).
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.DrivingRouteLine;

public class DrivingRouteOverlay extends RouteOverlay<DrivingRouteLine> {
	public DrivingRouteOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}
}
