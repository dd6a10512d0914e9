package com.dradador.jl.module.pubsrv.bean;

import android.text.TextUtils;

import java.io.Serializable;

/** 常用车辆（pap_car 表的一行） */
public class CarInfo implements Serializable {
	private int car_id;
	private String carType;
	private String carPlate;
	private String car_Frame_Num;
	private String image_url;
	private long date;

	public CarInfo(String carType, String carPlate, String car_Frame_Num, String image_url, long date, int car_id) {
		this.carType = carType;
		this.carPlate = carPlate;
		this.car_Frame_Num = car_Frame_Num;
		this.image_url = image_url;
		this.date = date;
		this.car_id = car_id;
	}

	/** 由服务端绑定信息（绑定 id、发动机号、车牌）生成 */
	public CarInfo(String id, String vin, String lpn) {
		this("", lpn, vin, "", System.currentTimeMillis(), TextUtils.isEmpty(id) || !TextUtils.isDigitsOnly(id) ? 0 : Integer.parseInt(id));
	}

	public int getCar_id() {
		return car_id;
	}

	public void setCar_id(int car_id) {
		this.car_id = car_id;
	}

	public String getCarType() {
		return carType;
	}

	public String getCarPlate() {
		return carPlate;
	}

	public String getCar_Frame_Num() {
		return car_Frame_Num;
	}

	public String getImage_url() {
		return image_url;
	}

	public long getDate() {
		return date;
	}
}
