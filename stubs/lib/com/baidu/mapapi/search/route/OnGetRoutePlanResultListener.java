// Stand-in for com.baidu.mapapi.search.route.OnGetRoutePlanResultListener of the Baidu map SDK (search, v3).
package com.baidu.mapapi.search.route;

public interface OnGetRoutePlanResultListener {
	void onGetWalkingRouteResult(WalkingRouteResult result);

	void onGetTransitRouteResult(TransitRouteResult result);

	void onGetDrivingRouteResult(DrivingRouteResult result);
}
