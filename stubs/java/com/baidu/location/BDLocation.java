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

	public void setCity(String city) {
		this.city = city;
	}

	public String getAddrStr() {
		return addrStr;
	}

	public void setAddrStr(String addrStr) {
		this.addrStr = addrStr;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	/**
	 * Always 0 here: nothing sets it, unlike the SDK's accuracy radius.
	 */
	public float getRadius() {
		return radius;
	}
}
