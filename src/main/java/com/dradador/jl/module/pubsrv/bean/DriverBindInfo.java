package com.dradador.jl.module.pubsrv.bean;

/** 服务端的绑定信息：车辆（车牌、发动机号）或驾驶证（驾驶证号、档案编号），绑定 id 由服务端给出 */
public class DriverBindInfo {
	private String id;
	private String lpn;
	private String vin;
	private String drivingLicense;
	private String fn;
	private int userId;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLpn() {
		return lpn;
	}

	public void setLpn(String lpn) {
		this.lpn = lpn;
	}

	public String getVin() {
		return vin;
	}

	public void setVin(String vin) {
		this.vin = vin;
	}

	public String getDrivingLicense() {
		return drivingLicense;
	}

	public void setDrivingLicense(String drivingLicense) {
		this.drivingLicense = drivingLicense;
	}

	public String getFn() {
		return fn;
	}

	public void setFn(String fn) {
		this.fn = fn;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}
}
