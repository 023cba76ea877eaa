// Stand-in for com.baidu.mapapi.search.geocode.ReverseGeoCodeResult of the Baidu map SDK (search): the point
// asked about, with empty address fields (the stand-in has no address data); a failed search has no address detail.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
	public static class AddressComponent {
		public String province = "";
		public String city = "";
	}

	private final LatLng location;
	private final AddressComponent addressDetail;

	ReverseGeoCodeResult(LatLng location, ERRORNO error) {
		this.location = location;
		this.error = error;
		addressDetail = error == ERRORNO.NO_ERROR ? new AddressComponent() : null;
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
