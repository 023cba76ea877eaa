// Stand-in for com.baidu.mapapi.search.geocode.GeoCoder of the Baidu map SDK (search): a reverse geocode answers,
// on the main looper as the SDK does, for the point asked about. With the system property stub.geocode.error set to
// an ERRORNO name (e.g. NETWORK_ERROR), the search fails with that error. destroy() releases the listener.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCoder {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener listener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		String error = System.getProperty("stub.geocode.error");
		final ReverseGeoCodeResult result = new ReverseGeoCodeResult(option.location,
				error == null ? SearchResult.ERRORNO.NO_ERROR : SearchResult.ERRORNO.valueOf(error));
		handler.post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onGetReverseGeoCodeResult(result);
				}
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
		handler.removeCallbacksAndMessages(null);
	}
}
