// Stand-in for the Baidu map SDK, written for this build: a marker on the map; the same object is
// handed to OnMarkerClickListener when it is tapped.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {

	Marker(MarkerOptions options) {
		super(options);
	}

	public LatLng getPosition() {
		return ((MarkerOptions) options).position;
	}
}
