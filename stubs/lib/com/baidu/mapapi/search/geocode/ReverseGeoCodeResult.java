// Stand-in for com.baidu.mapapi.search.geocode.ReverseGeoCodeResult of the Baidu map SDK (search): the point
// asked about, with empty address fields (the stand-in has no address data).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
	public static class AddressComponent {
		public String province = "";
		public String city = "";
	}

	private final LatLng location;
	private final AddressComponent addressDetail = new AddressComponent();

	ReverseGeoCodeResult(LatLng location) {
		this.location = location;
	}

	public LatLng getLocation() {
		return location;
	}

	public String getAddress() {
		return "";
	}

	public AddressComponent getAddressDetail() {
		return addressDetail;
	}
}
