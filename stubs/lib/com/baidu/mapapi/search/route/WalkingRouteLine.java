// Stand-in for com.baidu.mapapi.search.route.WalkingRouteLine of the Baidu map SDK (search).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;

public class WalkingRouteLine extends RouteLine {
}
