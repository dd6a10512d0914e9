/*
 * Holds one vehicle record (plate number, driver and driver number, plus a database key) and
 * passes it between Android components as a Parcelable. writeToParcel and CREATOR must handle the
 * three strings in the same order. The key is never written, so an object rebuilt from a Parcel
 * has _id 0.
 */
package com.dradador.jl.module.matters.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Arrays;

/**
 * @ClassName: CarInfo
 */

public class CarInfo implements Parcelable {
	private String car_num;// 车牌号
	private String driver;// 司机
	private String driver_num;

	private int _id;// 数据库中记录的主键

	public String getCar_num() {
		return car_num;
	}

	public void setCar_num(String car_num) {
		this.car_num = car_num;
	}

	public String getDriver() {
		return driver;
	}

	public void setDriver(String driver) {
		this.driver = driver;
	}

	public String getDriver_num() {
		return driver_num;
	}

	public void setDriver_num(String driver_num) {
		this.driver_num = driver_num;
	}


	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}


	// 比较两个对象是否相同
	public boolean equals(Object _CarInfo) {
		boolean flag = false;
		if (_CarInfo != null && _CarInfo instanceof CarInfo) {
			CarInfo carInfo = (CarInfo) _CarInfo;
			// Returns false whenever the other object has any null or empty field, even if this
			// object holds the same values. So two records with an empty plate never compare
			// equal.
			if (!TextUtils.isEmpty(carInfo.getCar_num())
					&& !TextUtils.isEmpty(carInfo.getDriver())
					&& !TextUtils.isEmpty(carInfo.getDriver_num())) {

				if (carInfo.getCar_num().equals(this.car_num)
						&& carInfo.getDriver().equals(this.driver)
						&& carInfo.getDriver_num().equals(this.driver_num)) {
					flag = true;
				}

			}
		}

		return flag;
	}

	public int hashCode() {
		// Hashes the same three fields that equals compares, so _id affects neither result.
		return Arrays.hashCode(new Object[] { car_num, driver, driver_num });
	}

	public static final Parcelable.Creator<CarInfo> CREATOR = new Parcelable.Creator<CarInfo>() {
		public CarInfo createFromParcel(Parcel in) {
			CarInfo carInfo = new CarInfo();
			// Reads in the order writeToParcel writes: plate, driver, driver number.
			carInfo.car_num = in.readString();
			carInfo.driver = in.readString();
			carInfo.driver_num = in.readString();
			return carInfo;
		}

		public CarInfo[] newArray(int size) {
			return new CarInfo[size];
		}
	};

	/**
	 * describeContents: 基本数据对象的标志位，直接返回0
	 */
	public int describeContents() {
		return 0;
	}

	/**
	 * writeToParcel: 依次写入车牌号、司机、司机编号
	 */
	public void writeToParcel(Parcel parcle, int flags) {
		parcle.writeString(car_num);
		parcle.writeString(driver);
		parcle.writeString(driver_num);
	}

}
