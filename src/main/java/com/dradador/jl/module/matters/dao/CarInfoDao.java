/*
 * Keeps a local list of cars, each with a car number and two driver fields, in an auto-increment
 * SQLite table. insertItem reads every row through queryAllItems and inserts only when no stored
 * CarInfo equals the new one; deleteItemById removes by the _id that queryAllItems copies into
 * each bean.
 */
package com.dradador.jl.module.matters.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.dradador.jl.data.database.DBHelper;
import com.dradador.jl.module.matters.bean.CarInfo;

import java.util.ArrayList;

public class CarInfoDao
{

	private static CarInfoDao instance;

	private SQLiteDatabase sqLitReadDatabase;

	private static String KEY_ID = BaseColumns._ID;

	private static String KEY_CAR_NUM = "car_num";
	private static String KEY_DRIVER = "driver";
	private static String KEY_DRIVER_NAME = "driver_num";

	private SQLiteDatabase sqLiteDatabase;

	public static final String TABLE_NAME = "CarInfoModule";

	/**
	 * Values are read back by column name, so adding a column needs a matching put in insertItem
	 * and a get in queryAllItems.
	 */
	public static final String DB_CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + KEY_CAR_NUM + " TEXT, " + KEY_DRIVER + " TEXT, " + KEY_DRIVER_NAME + " TEXT" + ")";

	/**
	 * 返回当前类的实例
	 * 
	 * @param cxt
	 */
	public static CarInfoDao getInstance(Context cxt)
	{

		if (instance == null)
		{
			instance = new CarInfoDao(cxt);
		}
		return instance;
	}

	/**
	 * 构造函数
	 * 
	 * @param cxt
	 */
	private CarInfoDao(Context cxt)
	{
		sqLiteDatabase = DBHelper.getDBHelper(cxt).getWritableDatabase();
		sqLitReadDatabase = DBHelper.getDBHelper(cxt).getReadableDatabase();
	}

	/**
	 * 插入一条记录
	 * 
	 * @param items
	 */
	public void insertItem(CarInfo items)
	{

		// When an equal CarInfo is already stored, nothing is written and no error is raised.
		if (!isExits(items))
		{
			ContentValues cv = new ContentValues();

			cv.put(KEY_CAR_NUM, items.getCar_num());
			cv.put(KEY_DRIVER, items.getDriver());
			cv.put(KEY_DRIVER_NAME, items.getDriver_num());

			sqLiteDatabase.insert(TABLE_NAME, null, cv);

		}
	}

	/**
	 * 根据id删除一条数据
	 * 
	 * @param id
	 */
	public int deleteItemById(int id)
	{
		// Returns the number of rows deleted, 0 if the id is not present.
		return sqLiteDatabase.delete(TABLE_NAME, KEY_ID + "=?", new String[] { String.valueOf(id) });
	}

	/**
	 * 查询数据库中的所有记录，若查询出来的cursor为空，返回一个空的arraylist
	 */
	public ArrayList<CarInfo> queryAllItems()
	{
		ArrayList<CarInfo> carInfos = new ArrayList<CarInfo>();

		Cursor cursor = sqLitReadDatabase.query(TABLE_NAME, null, null, null, null, null, null);
		// The null check ends the loop at once if query returns no cursor; rows come back in table
		// order, as there is no ORDER BY.
		while (cursor != null && cursor.moveToNext())
		{
			int id = cursor.getInt(cursor.getColumnIndexOrThrow(KEY_ID));
			String car_num = cursor.getString(cursor.getColumnIndexOrThrow(KEY_CAR_NUM));
			String driver = cursor.getString(cursor.getColumnIndexOrThrow(KEY_DRIVER));
			String driver_num = cursor.getString(cursor.getColumnIndexOrThrow(KEY_DRIVER_NAME));

			CarInfo carInfo = new CarInfo();
			carInfo.set_id(id);
			carInfo.setCar_num(car_num);
			carInfo.setDriver(driver);
			carInfo.setDriver_num(driver_num);
			carInfos.add(carInfo);
		}
		if (cursor != null)
		{
			cursor.close();
		}
		return carInfos;
	}

	private Boolean isExits(CarInfo carInfo)
	{
		ArrayList<CarInfo> list = queryAllItems();

		if (list.size() > 0)
		{
			// Comparison goes through the CarInfo equals method that List.contains calls against
			// each loaded row.
			if (list.contains(carInfo))
			{
				return true;
			}
		}
		return false;
	}
}
