// Stand-in for com.baidu.mapapi.map.MapView of the Baidu map SDK: a plain View that holds its BaiduMap.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {
	private final BaiduMap map = new BaiduMap();

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaiduMap getMap() {
		return map;
	}

	// 生命周期：替身没有渲染引擎要暂停或释放
	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}
}
