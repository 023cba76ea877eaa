/*
 * Shows one place on the map from the la, lo and name extras, centred under a marker, with the
 * name as the screen title. When the base map activity reports the user's location after reverse
 * geocoding, it shows a progress dialog and searches a route to the place. The dialog is dismissed
 * when the route result arrives.
 */
package com.albetia.youpu;

import android.view.View;

import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.albetia.utils.ui.BaseMapActivity;

/**
 * 地图上显示一个地点（extras: la 纬度, lo 经度, name 名称），定位成功后搜索从我的位置到该地点的线路
 */
public class PointMapActivity extends BaseMapActivity {
	/** 地点的坐标*/
	private double la, lo;
	private String name;

	@Override
	protected void initView() {
		View view = View.inflate(context, R.layout.activity_pointmap, null);
		containerBaseLayout.addView(view);
		// mapView要在initValues之前赋值，基类才会初始化地图和定位
		mapView = getView(R.id.bmapView);
	}

	@Override
	protected void initValues() {
		super.initValues();
		// Missing coordinate extras default to 0.
		la = getIntent().getDoubleExtra("la", 0);
		lo = getIntent().getDoubleExtra("lo", 0);
		name = getIntent().getStringExtra("name");
		titleBaseTextView.setText(name);
		// 地点的标注和名称，地图以地点为中心
		LatLng point = new LatLng(la, lo);
		mapManager.addOverlay(new MarkerOptions().position(point)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding)).title(name));
		mapManager.setMapStatus(MapStatusUpdateFactory.newLatLng(point));
		// Called once the marker and centre are set, so the base class treats the first load as
		// finished.
		onFirstLoadSuccess();
	}

	/**
	 * 定位成功（反地理编码之后），搜索到地点的线路
	 */
	@Override
	protected void onGetLocation(ReverseGeoCodeResult arg0) {
		// Falls back to the app's default city when reverse geocoding gave no result.
		String city = arg0 == null ? ApplicationDemo.CITY_NAME : arg0.getAddressDetail().city;
		showProgressDialog();
		searchBestRoute(getSearchType(), la, lo, city);
	}

	@Override
	protected void onGetRoutePlan(boolean isSuccess) {
		dismissProgressDialog();
	}
}
