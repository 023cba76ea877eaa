/*
 * Application class that starts the Frontia and Baidu map SDKs and creates a location client.
 * onCreate only builds the client and registers MyLocationListener. Each valid fix then updates
 * the static latitude, longitude and city fields. When the latitude is positive, the fix is also
 * saved into user info.
 */
package com.albetia.youpu;

import com.baidu.frontia.Frontia;
import com.baidu.frontia.FrontiaApplication;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.SDKInitializer;
import com.albetia.utils.ui.BaseLocationActivity;
import com.albetia.youpu.common.UserInfoUtils;

public class ApplicationDemo extends FrontiaApplication {
	/**
	 * Receives location results from mLocationClient and stores the latest valid one.
	 */
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// 定位失败时SDK也给出位置, 但坐标无效
			if (!BaseLocationActivity.isLocated(location)) {
				// An invalid fix returns early and leaves the previous la, lo and CITY_NAME in
				// place.
				return;
			}
			la = location.getLatitude();
			lo = location.getLongitude();
			CITY_NAME = location.getCity();
			// Only a latitude above zero is persisted, so a fix at or south of the equator updates
			// the statics but not user info. The coordinates are stored as their decimal string
			// forms in the last two arguments.
			if (la > 0) {
				UserInfoUtils.saveUserInfo(ApplicationDemo.this, "", "", "",
						"", "", "", "", "", "", "", "", "", la + "", lo + "");
			}
		}
	}

	/**
	 * Static fields hold the last valid fix so that any class can read it without an Application
	 * instance.
	 */
	public static String CITY_NAME;
	public static double la = 0;// 纬度
	public static double lo = 0;// 经度
	public LocationClient mLocationClient;
	public MyLocationListener mMyLocationListener;

	@Override
	public void onCreate() {
		super.onCreate();

		Frontia.init(this.getApplicationContext(),
				"YOUR_FRONTIA_API_KEY");
		SDKInitializer.initialize(this);
		// The client is built with the application context, not an Activity.
		mLocationClient = new LocationClient(getApplicationContext());

		mMyLocationListener = new MyLocationListener();
		mLocationClient.registerLocationListener(mMyLocationListener);
	}

}
