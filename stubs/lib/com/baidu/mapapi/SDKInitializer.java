// Stand-in for com.baidu.mapapi.SDKInitializer of the Baidu map SDK: the stand-in map needs no native engine.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	public static void initialize(Context context) {
		// 替身地图不需要初始化引擎
	}
}
