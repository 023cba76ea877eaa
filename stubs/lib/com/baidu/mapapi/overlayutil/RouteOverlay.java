// Stand-in for the route overlays of the Baidu map SDK's demo sources (overlayutil): the common part of the
// driving, transit and walking route overlays, which put the route line on a BaiduMap.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.ArrayList;
import java.util.List;

public abstract class RouteOverlay<T extends RouteLine> {
	private final BaiduMap baiduMap;
	private final List<LatLng> points = new ArrayList<LatLng>();

	protected RouteOverlay(BaiduMap baiduMap) {
		this.baiduMap = baiduMap;
	}

	public void setData(T routeLine) {
		points.clear();
		for (RouteStep step : routeLine.getAllStep()) {
			points.addAll(step.getWayPoints());
		}
	}

	/** 将线路添加到地图上 */
	public void addToMap() {
		baiduMap.addOverlay(new PolylineOptions().points(new ArrayList<LatLng>(points)));
	}

	/** 地图移到线路的中点 */
	public void zoomToSpan() {
		if (points.isEmpty()) {
			return;
		}
		LatLng a = points.get(0), b = points.get(points.size() - 1);
		baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(
				new LatLng((a.latitude + b.latitude) / 2, (a.longitude + b.longitude) / 2)));
	}
}
