// Stand-in for the Baidu Location SDK (com.baidu.location): location request options.
package com.baidu.location;

/**
 * Unlike the SDK, nothing acts on these settings.
 */
public class LocationClientOption {
	private String addrType = "";
	private boolean openGps;
	private String coorType = "gcj02";
	private int scanSpan;

	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
