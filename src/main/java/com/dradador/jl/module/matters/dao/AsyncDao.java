/*
 * Records per user whether a sync has been done, as one row keyed by the user id from
 * SharePrefManager with async_type set to 1. setIncyed writes the flag and isSynced checks for it.
 */
package com.dradador.jl.module.matters.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.dradador.jl.data.database.DBHelper;
import com.dradador.jl.data.preference.SharePrefManager;

public class AsyncDao
{

	private static AsyncDao instance;

	private static String KEY_ID = BaseColumns._ID;

	private static String ASYNC_TYPE = "async_type";

	private SQLiteDatabase sqLitReadDatabase;

	private SQLiteDatabase sqLiteDatabase;

	public static final String TABLE_NAME = "AsyncTable";

	public static final String DB_CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" + KEY_ID + " INTEGER PRIMARY KEY, " + ASYNC_TYPE + " INTEGER "

	+ ")";

	/**
	 * 返回当前类的实例
	 * 
	 * @param cxt
	 */
	public static AsyncDao getInstance(Context cxt)
	{
		if (instance == null)
		{
			instance = new AsyncDao(cxt);
		}
		return instance;
	}

	/**
	 * 构造函数
	 * 
	 * @param cxt
	 */
	private AsyncDao(Context cxt)
	{
		sqLiteDatabase = DBHelper.getDBHelper(cxt).getWritableDatabase();
		sqLitReadDatabase = DBHelper.getDBHelper(cxt).getReadableDatabase();
	}

	public Boolean isSynced()
	{
		// SQLite column names are case-insensitive, so ASYNC_TYPE here refers to the async_type
		// column.
		String selectClause = KEY_ID + " = '" + SharePrefManager.getUserId() + "'" + " and ASYNC_TYPE = '1' ";
		Boolean flag = false;
		Cursor cursor = sqLitReadDatabase.query(TABLE_NAME, null, selectClause, null, null, null, null);
		// Any matching row means synced; no row for this user yields false.
		if (cursor.getCount() > 0)
		{
			flag = true;
		}
		cursor.close();
		return flag;
	}

	public void setIncyed()
	{
		ContentValues values = new ContentValues();
		// Integer.valueOf throws NumberFormatException when the stored user id is not numeric;
		// replace overwrites any earlier row for the same user.
		values.put(KEY_ID, Integer.valueOf(SharePrefManager.getUserId()));
		values.put(ASYNC_TYPE, 1);
		sqLitReadDatabase.replace(TABLE_NAME, null, values);
	}
}
