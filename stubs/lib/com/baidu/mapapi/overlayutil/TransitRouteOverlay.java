// Stand-in for TransitRouteOverlay of the Baidu map SDK's demo sources (overlayutil).
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.TransitRouteLine;

public class TransitRouteOverlay extends RouteOverlay<TransitRouteLine> {
	public TransitRouteOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}
}
