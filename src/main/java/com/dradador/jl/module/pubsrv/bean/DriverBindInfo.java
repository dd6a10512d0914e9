package com.dradador.jl.module.pubsrv.bean;

/** 服务端的车辆绑定信息（绑定 id、车牌、发动机号） */
public class DriverBindInfo {
	private String id;
	private String lpn;
	private String vin;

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
}
