// Stand-in for com.baidu.mapapi.map.OverlayOptions of the Baidu map SDK: what an overlay added to the map shows.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
