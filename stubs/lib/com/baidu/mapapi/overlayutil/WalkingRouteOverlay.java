// Stand-in for WalkingRouteOverlay of the Baidu map SDK's demo sources (overlayutil).
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.WalkingRouteLine;

public class WalkingRouteOverlay extends RouteOverlay<WalkingRouteLine> {
	public WalkingRouteOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}
}
