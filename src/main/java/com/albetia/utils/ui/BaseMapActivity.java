/*
 * Builds a map screen on top of the location screen. If a subclass has set mapView by the time
 * initValues runs, the map is zoomed, the my-location layer is enabled, location updates start and
 * a route planner is created. Each usable fix moves the my-location marker, recenters the map and
 * stores myPositionPoint. searchBestRoute uses that point as the start of a bus, car or walking
 * search. The planner callbacks draw the first returned route line and report through
 * onGetRoutePlan, with a toast on failure. onResume, onPause and onDestroy forward lifecycle calls
 * to the map view.
 */
package com.albetia.utils.ui;

import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.TransitRouteOverlay;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.albetia.utils.tools.SystemUtils;
import com.albetia.utils.tools.TipUtils;

/**
 * 地图的处理基类
 * 
 */
public abstract class BaseMapActivity extends BaseLocationActivity{
	protected MapView mapView;
	protected BaiduMap mapManager;
	/** 我的位置坐标*/
	protected LatLng   myPositionPoint;
	
	
	
	protected RoutePlanSearch routePlanSearch;
	/** 搜索汽车*/
	public static final int SEARCH_CAR=2;
	/** 搜索步行*/
	public static final int SEARCH_WALKING=3;
	/** 搜索公交*/
	public static final int SEARCH_BUS=1;
	/*** 搜索线路的方式*/
	private int mSearchState=SEARCH_CAR;
	/**下面是错误提示信息*/
	/**坐标位置为空*/
	private int   point_is_null=0;
	/** 请等待定位成功*/
	private int   please_request_location=0;
	/** 没有搜索到步行路线*/
	private int no_walking_route_line=0;
	/** 没有搜索到公交路线*/
	private  int no_transit_route_line=0;
	/** 没有搜索到驾车路线*/
	private int no_driving_route_line=0;
	/**
	 * 搜索最优路线
	 * @param city 搜索线路、公交需要指定城市
	 */
	protected void searchBestRoute(int searchType,LatLng point,String city){
		// The checks run in order: a null target point toasts point_is_null, then a missing own
		// position toasts please_request_location, and only when both points exist is a search
		// started.
		if (point==null) {
			TipUtils.showToast(context, point_is_null);
		}else if (myPositionPoint==null) {
			TipUtils.showToast(context, please_request_location);
		}else{
			//起点终点
			PlanNode  from=PlanNode.withLocation(myPositionPoint);
			PlanNode   to=PlanNode.withLocation(point);
			// The type is stored before the search starts, so getSearchType reports the search
			// whose result arrives later.
			mSearchState=searchType;
			switch (searchType) {
			//公交
			case SEARCH_BUS:
				TransitRoutePlanOption transitOption=new TransitRoutePlanOption();
				transitOption =transitOption.from(from).to(to);
				//公交要加上城市
				transitOption.city(city);
				routePlanSearch.transitSearch(transitOption);
				break;
				//汽车
			case SEARCH_CAR:
				DrivingRoutePlanOption drivingRoutePlanOption=new DrivingRoutePlanOption();
				drivingRoutePlanOption=drivingRoutePlanOption.from(from).to(to);
				routePlanSearch.drivingSearch(drivingRoutePlanOption);
				break;
				//步行
			case SEARCH_WALKING:
				WalkingRoutePlanOption walkingOption=new WalkingRoutePlanOption();
				walkingOption=walkingOption.from(from).to(to);
				routePlanSearch.walkingSearch(walkingOption);
				break;
			}
		}
	}
	/**
	 * 搜索最优路线
	 * @param city 城市
	 */
	protected void searchBestRoute(int searchType,double la,double lo,String city){
	    // Latitude comes first; for example, la 39.9 and lo 116.4 become LatLng(39.9, 116.4).
	    this.searchBestRoute(searchType, new LatLng(la, lo), city);
	}
	
	/**
	 * 是否搜索成功，当成功时，将绘制线路。
	 * @param isSuccess
	 */
	protected  abstract  void  onGetRoutePlan(boolean isSuccess);
	/**
	 * 获取搜索类型
	 * @return
	 */
	public int getSearchType(){
		return mSearchState;
	};
	@Override
	protected void initValues() {
		super.initValues();
		 point_is_null=SystemUtils.getResourceID(context, "point_is_null", "string");
         please_request_location=SystemUtils.getResourceID(context, "please_request_location", "string");
         no_walking_route_line=SystemUtils.getResourceID(context, "no_walking_route_line", "string");
         no_transit_route_line=SystemUtils.getResourceID(context, "no_transit_route_line", "string");
         no_driving_route_line=SystemUtils.getResourceID(context, "no_driving_route_line", "string");
		// mapView has to be assigned in initView, which runs before this. If it is not, mapManager
		// and routePlanSearch stay null, and the location client is not started here.
		if (mapView!=null) {
			mapManager = mapView.getMap();
			// The zoom level of 14 is set once, before any fix; later recentering keeps whatever
			// zoom is current.
			MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(14.0f);
			mapManager.setMapStatus(msu);
			//开启定位图层
			mapManager.setMyLocationEnabled(true);
			// Once the client starts, fixes reach onReceiveLocation, which needs mapManager,
			// assigned above.
			locationClient.start();
			routePlanSearch=RoutePlanSearch.newInstance();
			routePlanSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
				/**步行*/
				@Override
				public void onGetWalkingRouteResult(WalkingRouteResult result) {
					// On success onGetRoutePlan(true) is called first, then the first route line
					// is drawn and the map is zoomed to fit it; on failure onGetRoutePlan(false)
					// is followed by a toast. The transit and driving callbacks follow the same
					// pattern.
					if (result.error== SearchResult.ERRORNO.NO_ERROR) {
						onGetRoutePlan(true);
						WalkingRouteOverlay overlay=new WalkingRouteOverlay(mapManager);
						overlay.setData(result.getRouteLines().get(0));
						overlay.addToMap();
						overlay.zoomToSpan();
					}else{
						onGetRoutePlan(false);
						TipUtils.showToast(context, no_walking_route_line);
					}
					
				}
				/**公交*/
				@Override
				public void onGetTransitRouteResult(TransitRouteResult result) {
					if (result.error== SearchResult.ERRORNO.NO_ERROR) {
						onGetRoutePlan(true);
						TransitRouteOverlay overlay=new TransitRouteOverlay(mapManager);
						overlay.setData(result.getRouteLines().get(0));
						overlay.addToMap();
						overlay.zoomToSpan();
					}else{
						onGetRoutePlan(false);
						TipUtils.showToast(context, no_transit_route_line);
					
					}
				}
				/**汽车*/
				@Override
				public void onGetDrivingRouteResult(DrivingRouteResult result) {
					if (result.error== SearchResult.ERRORNO.NO_ERROR) {
						onGetRoutePlan(true);
						DrivingRouteOverlay overlay=new  DrivingRouteOverlay(mapManager);
						overlay.setData(result.getRouteLines().get(0));
						overlay.addToMap();
						overlay.zoomToSpan();
					}else{
						// The driving callback is the only one that logs the error code before
						// reporting failure.
						Log.i("maplog", "搜索路线===="+result.error);
						onGetRoutePlan(false);
						TipUtils.showToast(context, no_driving_route_line);
					}
				}
			});
		}
	}
	
	/**
	 * resL is a drawable resource id. The marker style is applied only when mapManager exists, so
	 * calling this before initValues leaves the map unchanged.
	 */
	protected void setMyLocationIcon(int resL) {
		BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory
				.fromResource(resL);
		if (mapManager != null) {
			mapManager.setMyLocationConfigeration(new MyLocationConfiguration(
					MyLocationConfiguration.LocationMode.NORMAL, true,
					mCurrentMarker));
		}
	}

	@Override
	public void onReceiveLocation(BDLocation bdLocation) {
		// super first shows the failure toast or starts the reverse geocode; this override then
		// updates the map only for a usable fix.
		super.onReceiveLocation(bdLocation);
		if (isLocated(bdLocation) && mapView!=null && mapManager!=null) {
			Log.i("maplog", "我的位置===="+bdLocation.getLatitude()+"===="+bdLocation.getLongitude());
			myPositionPoint=new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
			// The marker data takes the fix radius as accuracy and the reported heading as
			// direction, alongside the coordinates.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(bdLocation.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(bdLocation.getDerect())
					.latitude(bdLocation.getLatitude())
					.longitude(bdLocation.getLongitude()).build();

			// 设置定位数据
			mapManager.setMyLocationData(locData);
			LatLng ll = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
			// newLatLng moves the map center to the fix and keeps the current zoom.
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
			mapManager.animateMapStatus(u);
		}else{
			// A null or failed fix or a missing map clears the position, so a route search then asks the
			// user to wait for location.
			myPositionPoint=null;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// super.onDestroy has already destroyed the geocoder. The client is stopped even when no
		// map was set, because initValues always creates it.
		locationClient.stop();
		if (routePlanSearch!=null) {
			// 释放线路搜索, 它的监听持有本界面
			routePlanSearch.destroy();
		}
		if (mapManager!=null) {
		// 关闭定位图层
		mapManager.setMyLocationEnabled(false);
		}
		if (mapView!=null) {
			mapView.onDestroy();
			// The field is cleared after onDestroy so the null checks elsewhere skip the destroyed
			// view.
			mapView = null;
		}
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The map view needs its own resume and pause calls, and they are forwarded only when a
		// subclass supplied one.
		if (mapView!=null) {
			mapView.onResume();
		}
		
	}
	@Override
	protected void onPause() {
		super.onPause();
		if (mapView!=null) {
			mapView.onPause();
		}
	}
}
