/*
 * Adds location to the data screen. initValues builds the location client and a reverse geocoder
 * and applies the client options. initListeners then registers this activity for fixes and the
 * geocoder for address results, which relies on initValues having run first, as the base onCreate
 * ensures. Each usable fix in onReceiveLocation starts a reverse geocode, and its result, or null
 * on failure, reaches the subclass through onGetLocation. requestLocation asks the client for a
 * fix, and onDestroy destroys the geocoder.
 */
package com.albetia.utils.ui;

import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.albetia.utils.tools.SystemUtils;
import com.albetia.utils.tools.TipUtils;

/**
 * 定位基类，定位成功后进行反地理编码
 */
public abstract class BaseLocationActivity extends BaseDataActivity implements BDLocationListener{
	private static final String tag="BaseLocationActivity";
	protected LocationClient locationClient;


	private GeoCoder mSearch;
	@Override
	protected void initValues() {
		locationClient = new LocationClient(this.getApplicationContext());
		mSearch = GeoCoder.newInstance();
		initLocationOptions();
	}
	protected void initBeforeOnCreate() {
		super.initBeforeOnCreate();
		
	}
	@Override
	protected void initListeners() {
		locationClient.registerLocationListener(this);
		//注册反geo监听
		mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {

				@Override
				public void onGetGeoCodeResult(GeoCodeResult arg0) {
					
				}

				@Override
				public void onGetReverseGeoCodeResult(ReverseGeoCodeResult arg0) {
					// A failed reverse geocode has no address detail, so it is passed on as null.
					if (arg0 != null && arg0.error != SearchResult.ERRORNO.NO_ERROR) {
						arg0 = null;
					}
					if (arg0 != null) {
						Log.i(tag, "定位的位置==="+arg0.getAddress()+"=="+arg0.getAddressDetail().province+"=="+arg0.getAddressDetail().city);
					}
					// onGetLocation is called even when the reverse geocode result is null or failed,
					// so implementations must handle null.
					onGetLocation(arg0);
				}
			});
	}
	
	@Override
	protected abstract void initView();
	
	/** 定位时间*/
	private  int   scanTime=0;
	/**
	 * Rebuilds the whole option set on every call. It uses locationClient, so setScanTime must not
	 * be called before initValues has created the client.
	 */
	private  void initLocationOptions(){
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
        option.setCoorType("bd09ll");
		// With the default scanTime of 0, that value is passed as the scan span; a different span
		// takes effect only through setScanTime.
		option.setScanSpan(scanTime);
		locationClient.setLocOption(option);
	}
	
	public int getScanTime() {
		return scanTime;
	}

	public void setScanTime(int scanTime) {
		this.scanTime = scanTime;
		initLocationOptions();
	}

	/** GPS、网络、离线和缓存的定位结果有效；定位失败时SDK给出的位置类型是错误码，坐标无效 */
	public static boolean isLocated(BDLocation bdLocation) {
		// A null location maps to type 0, which matches none of the four accepted types, so
		// isLocated(null) returns false.
		int type = bdLocation == null ? 0 : bdLocation.getLocType();
		return type == BDLocation.TypeGpsLocation || type == BDLocation.TypeNetWorkLocation
				|| type == BDLocation.TypeOffLineLocation || type == BDLocation.TypeCacheLocation;
	}

	@Override
	public void onReceiveLocation(BDLocation bdLocation) {
		// A null or failed location shows the hh_location_failed toast, and no reverse geocode is
		// started.
		if (isLocated(bdLocation)) {
			// The fix coordinates go unchanged into the reverse geocode; its result arrives later
			// in onGetReverseGeoCodeResult, not in this call.
			LatLng ptCenter = new LatLng(bdLocation.getLatitude(),
					bdLocation.getLongitude());
			// 反Geo搜索
			mSearch.reverseGeoCode(new ReverseGeoCodeOption()
					.location(ptCenter));

			Log.i(tag, "定位信息是=="+bdLocation.getLatitude()+"=="+bdLocation.getLongitude());
		} else {
			int location_failed_id=SystemUtils.getResourceID(context, "hh_location_failed", "string");
			TipUtils.showToast(context, location_failed_id);
		}
	}
	protected void requestLocation(){
	// The returned code is only logged; the fix itself arrives later through onReceiveLocation.
	int requestResult	=locationClient.requestLocation();
		Log.i(tag, "定位结果码====="+requestResult);
	}
	protected  abstract  void onGetLocation(ReverseGeoCodeResult arg0);
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 释放反geo搜索, 它的监听持有本界面
		mSearch.destroy();
	}
}
