/*
 * Values are set only in the constructor and there are no setters, so a point never changes once
 * built. The coordinates are boxed, so any value may be null.
 */
package com.fenteria.android.worker.func.loc;

/**
 * 一次定位的结果：纬度、经度、城市、地址
 */
public class LocationPoint {
	private Double latitude;
	private Double longitude;
	private String city;
	private String address;

	public LocationPoint(Double latitude, Double longitude, String city, String address) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.city = city;
		this.address = address;
	}

	public Double getLatitude() {
		return latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public String getCity() {
		return city;
	}

	public String getAddress() {
		return address;
	}
}
