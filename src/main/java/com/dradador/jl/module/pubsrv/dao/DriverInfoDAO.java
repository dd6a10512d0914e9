package com.dradador.jl.module.pubsrv.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dradador.jl.data.database.DBHelper;
import com.dradador.jl.data.preference.SharePrefManager;
import com.dradador.jl.module.pubsrv.bean.DriverInfo;

import java.util.ArrayList;

/** driver_info 表（当前用户常用的驾驶证，按 guid 区分用户） */
public class DriverInfoDAO {
	private static final String TABLE_NAME = "driver_info";

	private static DriverInfoDAO instance;

	private SQLiteDatabase sqLiteDatabase;
	private SQLiteDatabase sqLitReadDatabase;

	public static DriverInfoDAO getInstance(Context cxt) {
		if (instance == null) {
			instance = new DriverInfoDAO(cxt);
		}
		return instance;
	}

	private DriverInfoDAO(Context cxt) {
		sqLiteDatabase = DBHelper.getDBHelper(cxt).getWritableDatabase();
		sqLitReadDatabase = DBHelper.getDBHelper(cxt).getReadableDatabase();
	}

	/** 当前用户的全部驾驶证，最近保存的在前 */
	public ArrayList<DriverInfo> getAllDriverInfo() {
		return query(null);
	}

	/** 当前用户最近保存的两个驾驶证（同CarManager.getList） */
	public ArrayList<DriverInfo> getNewDriverInfos() {
		return query("2");
	}

	private ArrayList<DriverInfo> query(String limit) {
		ArrayList<DriverInfo> list = new ArrayList<DriverInfo>();
		Cursor cursor = sqLitReadDatabase.query(TABLE_NAME, null, "guid = ?",
				new String[] { String.valueOf(SharePrefManager.getGuid()) }, null, null, "date_time DESC", limit);
		while (cursor.moveToNext()) {
			DriverInfo info = new DriverInfo();
			info.setId(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
			info.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
			info.setProfile(cursor.getString(cursor.getColumnIndexOrThrow("profile")));
			info.setLicense(cursor.getString(cursor.getColumnIndexOrThrow("license")));
			info.setCar_type(cursor.getString(cursor.getColumnIndexOrThrow("car_type")));
			info.setScore(cursor.getString(cursor.getColumnIndexOrThrow("score")));
			info.setValidTime(cursor.getString(cursor.getColumnIndexOrThrow("validTime")));
			list.add(info);
		}
		cursor.close();
		return list;
	}

	/** 保存当前用户的一个驾驶证；已保存过的就更新它，id为0（查询所得，未绑定）时保留原来的绑定id */
	public long insertData(DriverInfo info) {
		ContentValues values = new ContentValues();
		if (info.getId() != 0)
			values.put("_id", info.getId());
		values.put("name", info.getName());
		values.put("profile", info.getProfile());
		values.put("license", info.getLicense());
		values.put("car_type", info.getCar_type());
		values.put("score", info.getScore());
		values.put("validTime", info.getValidTime());
		values.put("date_time", System.currentTimeMillis());
		values.put("guid", String.valueOf(SharePrefManager.getGuid()));
		String[] key = { String.valueOf(info.getLicense()), String.valueOf(SharePrefManager.getGuid()) };
		if (sqLiteDatabase.update(TABLE_NAME, values, "license = ? and guid = ?", key) > 0)
			return 0;
		return sqLiteDatabase.insert(TABLE_NAME, null, values);
	}

	/** 删除当前用户的某个驾驶证 */
	public int deleteDataById(String license) {
		return sqLiteDatabase.delete(TABLE_NAME, "license = ? and guid = ?",
				new String[] { String.valueOf(license), String.valueOf(SharePrefManager.getGuid()) });
	}
}
