// Stand-in for the Baidu Location SDK (com.baidu.location): a location fix.
package com.baidu.location;

public class BDLocation {
	private String city;
	private String addrStr;
	private double latitude;
	private double longitude;
	private float radius;

	public String getCity() {
		return city;
	}

	public String getAddrStr() {
		return addrStr;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getRadius() {
		return radius;
	}
}
