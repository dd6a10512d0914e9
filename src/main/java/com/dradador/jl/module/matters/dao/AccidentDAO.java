/*
 * Keeps at most one pending accident record per user in a local SQLite table, keyed by the user id
 * held in SharePrefManager. setAccident writes or overwrites that row, getNotDoneAccident reads it
 * back into a QuickPayBean, and deleteAccident removes it, all through the database handles that
 * the single instance opens in its constructor.
 */
package com.dradador.jl.module.matters.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.dradador.jl.data.database.DBHelper;
import com.dradador.jl.data.preference.SharePrefManager;
import com.dradador.jl.module.quickpay.bean.QuickPayBean;

public class AccidentDAO
{

	private static AccidentDAO instance;

	private static String KEY_ID = BaseColumns._ID;

	private static String ACCIDENT_Id = "accident_id";
	private static String SHOOT_TIME = "shoot_time";
	private static String Address = "address";

	private SQLiteDatabase sqLitReadDatabase;

	private SQLiteDatabase sqLiteDatabase;

	public static final String TABLE_NAME = "Accident_Table";

	/**
	 * _id holds the user id rather than a generated value, so the primary key limits the table to
	 * one row per user.
	 */
	public static final String DB_CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" + KEY_ID + " INTEGER PRIMARY KEY, " + Address + " TEXT, " + SHOOT_TIME + " long, " + ACCIDENT_Id + " TEXT " + ")";

	/**
	 * 返回当前类的实例
	 * 
	 * @param cxt
	 */
	public static AccidentDAO getInstance(Context cxt)
	{
		if (instance == null)
		{
			instance = new AccidentDAO(cxt);
		}
		return instance;
	}

	/**
	 * 构造函数
	 * 
	 * @param cxt
	 */
	private AccidentDAO(Context cxt)
	{
		sqLiteDatabase = DBHelper.getDBHelper(cxt).getWritableDatabase();
		sqLitReadDatabase = DBHelper.getDBHelper(cxt).getReadableDatabase();
	}

	// 查询用户未完成的事故信息
	public QuickPayBean getNotDoneAccident()
	{
		String whereclause = KEY_ID + " = '" + SharePrefManager.getUserId() + "'";
		QuickPayBean quickPayBean = null;
		Cursor cursor = sqLitReadDatabase.query(TABLE_NAME, null, whereclause, null, null, null, null);
		// Only the first matching row is read; at most one can exist because _id is the primary
		// key.
		if (cursor.moveToNext())
		{
			quickPayBean = new QuickPayBean();
			String num = cursor.getString(cursor.getColumnIndexOrThrow(ACCIDENT_Id));
			String address = cursor.getString(cursor.getColumnIndexOrThrow(Address));
			long shoottime = cursor.getLong(cursor.getColumnIndexOrThrow(SHOOT_TIME));
			// A partly filled row counts as no accident: a stored shoot_time of 0, for example,
			// returns null even when the number and address are present.
			if (TextUtils.isEmpty(num) || TextUtils.isEmpty(address) || shoottime <= 0)
			{
				cursor.close();
				return null;
			}
			quickPayBean.setAccidentAddress(address);
			quickPayBean.setNum(num);
			quickPayBean.setShootTime(shoottime);
		}
		cursor.close();
		return quickPayBean;
	}

	public void setAccident(String id, String address, long time)
	{
		// An empty or null id writes nothing.
		if (TextUtils.isEmpty(id))
			return;
		ContentValues values = new ContentValues();

		values.put(KEY_ID, Integer.valueOf(SharePrefManager.getUserId()));
		values.put(ACCIDENT_Id, id);
		values.put(Address, address);
		values.put(SHOOT_TIME, time);
		// replace removes any row with the same _id before inserting, so a second call for the
		// same user overwrites the first instead of adding a row.
		sqLitReadDatabase.replace(TABLE_NAME, null, values);
	}

	public void deleteAccident()
	{
		String whereClause = KEY_ID + " = " + SharePrefManager.getUserId();
		sqLitReadDatabase.delete(TABLE_NAME, whereClause, null);
	}
}
