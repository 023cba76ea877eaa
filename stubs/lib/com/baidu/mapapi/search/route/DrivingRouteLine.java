// Stand-in for com.baidu.mapapi.search.route.DrivingRouteLine of the Baidu map SDK (search).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;

public class DrivingRouteLine extends RouteLine {
}
