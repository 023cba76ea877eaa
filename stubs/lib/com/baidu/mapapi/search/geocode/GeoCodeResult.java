// Stand-in for com.baidu.mapapi.search.geocode.GeoCodeResult of the Baidu map SDK (search).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
