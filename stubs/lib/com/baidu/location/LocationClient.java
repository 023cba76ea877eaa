// Stand-in for com.baidu.location.LocationClient of the Baidu location SDK. The device's position is the setting
// given by the system properties stub.location.latitude, stub.location.longitude, stub.location.radius and
// stub.location.city; start() and requestLocation() report it to the registered listeners on the main looper, as
// the SDK calls back asynchronously. While latitude/longitude are unset there is no fix and nothing is reported.
// With stub.location.error set to an SDK error type (e.g. 63, no network), the attempt fails: as the SDK does, a
// location of that type is reported, its coordinates 4.9E-324.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());

	public LocationClient(Context context) {
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void start() {
		report();
	}

	public void stop() {
		handler.removeCallbacksAndMessages(null);
	}

	/** @return 0 when a request was made */
	public int requestLocation() {
		report();
		return 0;
	}

	private void report() {
		String la = System.getProperty("stub.location.latitude");
		String lo = System.getProperty("stub.location.longitude");
		String error = System.getProperty("stub.location.error");
		if (error == null && (la == null || lo == null)) {
			return;
		}
		final BDLocation location = error != null ? new BDLocation(Double.MIN_VALUE, Double.MIN_VALUE, 0, null, Integer.parseInt(error))
				: new BDLocation(Double.parseDouble(la), Double.parseDouble(lo), Float.parseFloat(
						System.getProperty("stub.location.radius", "0")), System.getProperty("stub.location.city"), BDLocation.TypeNetWorkLocation);
		handler.post(new Runnable() {
			public void run() {
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}
}
