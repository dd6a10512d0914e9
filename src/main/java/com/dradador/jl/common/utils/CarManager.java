/*
 * Stores a user's cars in the SQLite table pap_car and offers static helpers to insert or replace
 * rows, read them back as CarInfo lists, delete them, count them and check whether one exists.
 * insertData, getList and getTotalList take the guid as a parameter. deleteByCarPlate,
 * queryCarPlateIsExists and getCarInfosCounts read it from SharePrefManager.getGuid(), so both
 * sources must name the same user for results to agree. Plates and frame numbers are upper-cased
 * when inserted, so a lookup matches only when it also passes upper-case values, as insertCarInfos
 * does.
 */
package com.dradador.jl.common.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dradador.jl.data.preference.SharePrefManager;
import com.dradador.jl.module.pubsrv.bean.CarInfo;
import com.dradador.jl.module.pubsrv.bean.DriverBindInfo;

import java.util.ArrayList;

public class CarManager { 
	public static final String TABLE_NAME = "pap_car";
	public static final String ID = "id";
	public static final String CAR_TYPE = "type";
	public static final String CAR_PLATE = "plate";
	public static final String CAR_FRAME_NO = "framenumber";
	public static final String Data_TIME = "date_time";
	public static final String IMAGE_URL = "image_url";
	public static final String GUID = "guid";
	/**
	 * The composite primary key (plate, framenumber, guid) lets the same car be stored once per
	 * user; a second insert with the same three values conflicts with the first.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " 
			+ TABLE_NAME + "(" 
			+ ID + " Integer, " 
			+ CAR_PLATE + " VARCHAR2(20),  " 
			+ CAR_TYPE + " VARCHAR2(20), " 
			+ IMAGE_URL + " VARCHAR2(100), " 
			+ CAR_FRAME_NO + " VARCHAR2(20), "  
			+ Data_TIME + " long, " 
			+ GUID + " VARCHAR2(100), " 
			+ "PRIMARY KEY (" + CAR_PLATE + "," + CAR_FRAME_NO + "," + GUID + "));";

	/**
	 * Because replace() is used, a row with the same plate, frame number and guid is overwritten
	 * rather than rejected. A null plate or frame number makes toUpperCase throw.
	 */
	public static void insertData(SQLiteDatabase mDatabase, CarInfo car, String guid) {
		ContentValues values = new ContentValues();
		values.put(ID, car.getCar_id());
		values.put(CAR_TYPE, car.getCarType());
		values.put(CAR_PLATE, car.getCarPlate().toUpperCase());
		values.put(CAR_FRAME_NO, car.getCar_Frame_Num().toUpperCase());
		values.put(IMAGE_URL, car.getImage_url());
		values.put(Data_TIME, car.getDate());
		values.put(GUID, guid);

		mDatabase.replace(TABLE_NAME, null, values);
	}

	/**
	 * Returns at most the two most recent cars by date_time. With five rows for the guid, the loop
	 * stops after the first two of the descending order.
	 */
	public static ArrayList<CarInfo> getList(SQLiteDatabase mDatabase, String guid) {
		Cursor c = mDatabase.query(TABLE_NAME, null, GUID + " = ?",
				new String[] { String.valueOf(guid) }, null, null, Data_TIME + " DESC");
		ArrayList<CarInfo> arr = new ArrayList<CarInfo>();  
		while (c.moveToNext()) {
			int id = c.getInt(c.getColumnIndexOrThrow(ID));
			String car_frame_no = c.getString(c.getColumnIndexOrThrow(CAR_FRAME_NO));
			String car_type = c.getString(c.getColumnIndexOrThrow(CAR_TYPE));
			String car_plate = c.getString(c.getColumnIndexOrThrow(CAR_PLATE));
			String img_url = c.getString(c.getColumnIndexOrThrow(IMAGE_URL));
			long date = c.getLong(c.getColumnIndexOrThrow(Data_TIME));
			CarInfo car = new CarInfo(car_type, car_plate, car_frame_no, img_url,
					date, id);
			arr.add(car);
			if(arr.size() == 2) {
				break;
			}
		}
		c.close();
		return arr;
	}

	/**
	 * Returns every row for the guid in no specified order.
	 */
	public static ArrayList<CarInfo> getTotalList(SQLiteDatabase mDatabase, String guid) {
		Cursor c = mDatabase.query(TABLE_NAME, null, GUID + " = ?",
				new String[] { String.valueOf(guid) }, null, null, null);
		ArrayList<CarInfo> arr = new ArrayList<CarInfo>();
		while (c.moveToNext()) {
			int id = c.getInt(c.getColumnIndexOrThrow("id"));
			String car_frame_no = c.getString(c.getColumnIndexOrThrow(CAR_FRAME_NO));
			String car_type = c.getString(c.getColumnIndexOrThrow(CAR_TYPE));
			String car_plate = c.getString(c.getColumnIndexOrThrow(CAR_PLATE));
			long date = c.getLong(c.getColumnIndexOrThrow(Data_TIME));
			String img_url = c.getString(c.getColumnIndexOrThrow(IMAGE_URL));

			CarInfo car = new CarInfo(car_type, car_plate, car_frame_no, img_url,
					date, id);
			arr.add(car);
		}
		c.close();
		return arr;
	}

	/**
	 * Deletes every row with this plate for the current guid, whatever its frame number; the plate
	 * is matched as given, so it must be upper-case to hit inserted rows.
	 */
	public static void deleteByCarPlate(SQLiteDatabase mDatabase, String carPlate) {
		mDatabase.delete(TABLE_NAME, CAR_PLATE + " = ? and "
				 + GUID + " = ?",
				 new String[] { String.valueOf(carPlate), String.valueOf(SharePrefManager.getGuid()) });
	}

	/**
	 * 车牌号是否已存在
	 * 
	 * @param carPlate
	 * @return
	 */
	public static Boolean queryCarPlateIsExists(SQLiteDatabase mDatabase,
			String carPlate, String car_frame_num) {
		Cursor c = mDatabase.query(TABLE_NAME, null, CAR_PLATE+" = ? " +
				"and "+ GUID +" = ? " +
				"and "+ CAR_FRAME_NO +" = ?",
				new String[] { String.valueOf(carPlate), String.valueOf(SharePrefManager.getGuid()),
						String.valueOf(car_frame_num) }, null,
				null, null);
		Boolean flag = false;
		if (c.moveToFirst()) {
			if (c.getCount() >= 1) {
				flag = true;
			}
		}
		c.close();
		return flag;
	}

	public static void insertCarInfos(SQLiteDatabase mDatabase, ArrayList<DriverBindInfo> driverBindInfos,
			String guid) {
		if (driverBindInfos != null && driverBindInfos.size() > 0) {
			for (DriverBindInfo driverBindInfo : driverBindInfos) {
				// The existence check uses the guid from preferences, while the insert below uses
				// the guid parameter.
				if (!CarManager.queryCarPlateIsExists(mDatabase,
						driverBindInfo.getLpn().toUpperCase(), driverBindInfo.getVin().toUpperCase())) {
					CarInfo carInfo = new CarInfo(
							driverBindInfo.getId(),
							driverBindInfo.getVin(),
							driverBindInfo.getLpn());
					CarManager.insertData(mDatabase, carInfo, guid);
				}
			}
		}
	}
	
	
	/**
	 * Counts rows for the guid in preferences only, not for all users.
	 */
	public static int  getCarInfosCounts(SQLiteDatabase mDatabase){
		Cursor c = mDatabase.query(TABLE_NAME, null,  GUID+" = ?", 
				new String[] { String.valueOf(SharePrefManager.getGuid()) }, null, null, null);
		int count = c.getCount();
		c.close();
		return count;
	}
}
