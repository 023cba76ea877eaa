// Stand-in for com.baidu.mapapi.search.route.RoutePlanSearch of the Baidu map SDK (search): each search answers,
// on the main looper as the SDK does, with one route line made of one straight step from the start to the end.
// destroy() releases the listener.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.Arrays;
import java.util.Collections;

/**
 * Each search yields one route line made of a single straight step from start to end, and never an
 * error, unlike the SDK, which plans real routes over the network. The transit option's city is
 * ignored.
 */
public class RoutePlanSearch {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetRoutePlanResultListener listener;

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	public boolean drivingSearch(DrivingRoutePlanOption option) {
		final DrivingRouteResult result = new DrivingRouteResult(
				Collections.singletonList(line(new DrivingRouteLine(), option.from, option.to)));
		return answer(new Runnable() {
			public void run() {
				listener.onGetDrivingRouteResult(result);
			}
		});
	}

	public boolean transitSearch(TransitRoutePlanOption option) {
		final TransitRouteResult result = new TransitRouteResult(
				Collections.singletonList(line(new TransitRouteLine(), option.from, option.to)));
		return answer(new Runnable() {
			public void run() {
				listener.onGetTransitRouteResult(result);
			}
		});
	}

	public boolean walkingSearch(WalkingRoutePlanOption option) {
		final WalkingRouteResult result = new WalkingRouteResult(
				Collections.singletonList(line(new WalkingRouteLine(), option.from, option.to)));
		return answer(new Runnable() {
			public void run() {
				listener.onGetWalkingRouteResult(result);
			}
		});
	}

	public void destroy() {
		listener = null;
		handler.removeCallbacksAndMessages(null);
	}

	private static <T extends RouteLine> T line(T line, PlanNode from, PlanNode to) {
		line.setSteps(Collections.singletonList(new RouteStep(Arrays.asList(from.getLocation(), to.getLocation()))));
		return line;
	}

	private boolean answer(Runnable callback) {
		if (listener == null) {
			return false;
		}
		handler.post(callback);
		return true;
	}
}
