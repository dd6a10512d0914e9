package com.dradador.jl.module.pubsrv.bean;

/** 一条车辆违法记录（字段名同ViolationDetailUI的extra：机关、时间、地点、违法行为、照片地址的JSON数组） */
public class ViolationInfo {
	private String org;
	private String time;
	private String loc;
	private String vol;
	private String img;

	public String getOrg() {
		return org;
	}

	public void setOrg(String org) {
		this.org = org;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getLoc() {
		return loc;
	}

	public void setLoc(String loc) {
		this.loc = loc;
	}

	public String getVol() {
		return vol;
	}

	public void setVol(String vol) {
		this.vol = vol;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}
}
