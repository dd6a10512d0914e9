package com.dradador.jl.module.pubsrv.bean;

import java.io.Serializable;

/** 常用驾驶证（driver_info 表的一行） */
public class DriverInfo implements Serializable {
	private int id;
	private String name;
	private String profile;
	private String license;
	private String car_type;
	private String validTime;
	private String score;

	public DriverInfo() {
	}

	public DriverInfo(String license, String profile, String name, String car_type, String score, String validTime, int id) {
		this.license = license;
		this.profile = profile;
		this.name = name;
		this.car_type = car_type;
		this.score = score;
		this.validTime = validTime;
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getProfile() {
		return profile;
	}

	public void setProfile(String profile) {
		this.profile = profile;
	}

	public String getLicense() {
		return license;
	}

	public void setLicense(String license) {
		this.license = license;
	}

	public String getCar_type() {
		return car_type;
	}

	public void setCar_type(String car_type) {
		this.car_type = car_type;
	}

	public String getValidTime() {
		return validTime;
	}

	public void setValidTime(String validTime) {
		this.validTime = validTime;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}
}
