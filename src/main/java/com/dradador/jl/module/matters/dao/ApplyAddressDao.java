/*
 * Stores route entries (start, half-way and arrival addresses) in a local SQLite table with an
 * auto-increment _id. insertItem first loads every row through queryAllItems and writes only when
 * no loaded entry equals the new one, so each insert costs a full table read. Rows are removed by
 * _id, which queryAllItems copies into each bean.
 */
package com.dradador.jl.module.matters.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.dradador.jl.data.database.DBHelper;
import com.dradador.jl.module.matters.bean.ApplyAddress;

import java.util.ArrayList;

public class ApplyAddressDao
{

	/**
	 * Created lazily on the first getInstance call; later calls ignore their Context and return
	 * the same object.
	 */
	private static ApplyAddressDao instance;

	private static String KEY_ID = BaseColumns._ID;

	private static String KEY_START_ADDRESS = "start";
	private static String KEY_HALF_WAY = "half_way";
	private static String KEY_ARRIVE_ADDRESS = "arrive";

	private SQLiteDatabase sqLitReadDatabase;
	private SQLiteDatabase sqLiteDatabase;

	public static final String TABLE_NAME = "ApplyAddressModule";

	public static final String DB_CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + KEY_START_ADDRESS + " TEXT, " + KEY_HALF_WAY + " TEXT, " + KEY_ARRIVE_ADDRESS + " TEXT" + ")";

	/**
	 * 返回当前类的实例
	 * 
	 * @param cxt
	 */
	public static ApplyAddressDao getInstance(Context cxt)
	{

		if (instance == null)
		{
			instance = new ApplyAddressDao(cxt);
		}
		return instance;
	}

	/**
	 * 构造函数
	 * 
	 * @param cxt
	 */
	private ApplyAddressDao(Context cxt)
	{
		sqLiteDatabase = DBHelper.getDBHelper(cxt).getWritableDatabase();
		sqLitReadDatabase = DBHelper.getDBHelper(cxt).getReadableDatabase();
	}

	/**
	 * 插入一条记录
	 * 
	 * @param items
	 */
	public void insertItem(ApplyAddress items)
	{

		// The new row gets its _id from AUTOINCREMENT; any id already set on the bean is not
		// written.
		if (!isExits(items))
		{
			ContentValues cv = new ContentValues();

			cv.put(KEY_START_ADDRESS, items.getStartAdress());
			cv.put(KEY_HALF_WAY, items.getHalfAddress());
			cv.put(KEY_ARRIVE_ADDRESS, items.getArriveAddress());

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
		// Returns the number of rows deleted, 0 when no row has that id.
		return sqLiteDatabase.delete(TABLE_NAME, KEY_ID + "=?", new String[] { String.valueOf(id) });
	}

	/**
	 * 查询数据库中的所有记录，若查询出来的cursor为空，返回一个空的arraylist
	 */
	public ArrayList<ApplyAddress> queryAllItems()
	{
		ArrayList<ApplyAddress> applyAddress = new ArrayList<ApplyAddress>();

		Cursor cursor = sqLitReadDatabase.query(TABLE_NAME, null, null, null, null, null, null);
		// getColumnIndexOrThrow throws IllegalArgumentException if a column is absent from the
		// table; an empty table leaves the list empty.
		while (cursor != null && cursor.moveToNext())
		{
			int id = cursor.getInt(cursor.getColumnIndexOrThrow(KEY_ID));
			String start = cursor.getString(cursor.getColumnIndexOrThrow(KEY_START_ADDRESS));
			String half_way = cursor.getString(cursor.getColumnIndexOrThrow(KEY_HALF_WAY));
			String arrive = cursor.getString(cursor.getColumnIndexOrThrow(KEY_ARRIVE_ADDRESS));

			ApplyAddress address = new ApplyAddress();
			address.set_id(id);
			address.setStartAdress(start);
			address.setHalfAddress(half_way);
			address.setArriveAddress(arrive);

			applyAddress.add(address);
		}
		if (cursor != null)
		{
			cursor.close();
		}
		return applyAddress;
	}

	private Boolean isExits(ApplyAddress applyAddress)
	{
		ArrayList<ApplyAddress> applyAddresses = queryAllItems();

		if (applyAddresses.size() > 0)
		{
			// Matching uses the bean's equals through List.contains, so the loaded rows, which
			// carry their _id, are compared with the caller's bean.
			if (applyAddresses.contains(applyAddress))
			{
				return true;
			}
		}
		return false;
	}

}
