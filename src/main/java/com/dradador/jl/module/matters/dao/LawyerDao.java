/*
 * Stores lawyer entries per app user: each row carries the current user id from SharePrefManager
 * and an insert time in milliseconds. Both queryAllItems and queryLawyer filter by that user id
 * and sort by insert time descending, so the list is newest first and queryLawyer returns the
 * newest entry or null. insertItem checks isExits, which compares only against the current user's
 * rows, before writing, so an entry equal to one of them is not added again.
 */
package com.dradador.jl.module.matters.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.dradador.jl.data.database.DBHelper;
import com.dradador.jl.data.preference.SharePrefManager;
import com.dradador.jl.module.matters.bean.LawyerBean;

import java.util.ArrayList;

public class LawyerDao
{

	private static LawyerDao instance;

	private static String KEY_ID = BaseColumns._ID;

	private static String KEY_USRID = "userid";
	private static String KEY_NAME = "name";
	private static String KEY_ZYZ = "zyz_num";
	private static String KEY_MOBILE = "mobile";
	private static String KEY_OFFICE = "office";
	private static String KEY_AREA = "area";
	private static String KEY_TIME = "insert_time";

	private SQLiteDatabase sqLitReadDatabase;

	private SQLiteDatabase sqLiteDatabase;

	public static final String TABLE_NAME = "Lawyer";

	/**
	 * insert_time holds System.currentTimeMillis values used only for ordering; the query methods
	 * do not copy it into the bean.
	 */
	public static final String DB_CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT , " + KEY_TIME + " LONG, " + KEY_USRID + " INTEGER, " + KEY_NAME + " TEXT, " + KEY_ZYZ + " TEXT, " + KEY_AREA + " TEXT, "
			+ KEY_MOBILE + " TEXT, " + KEY_OFFICE + " TEXT" + ")";

	/**
	 * 返回当前类的实例
	 * 
	 * @param cxt
	 */
	public static LawyerDao getInstance(Context cxt)
	{

		if (instance == null)
		{
			instance = new LawyerDao(cxt);
		}
		return instance;
	}

	/**
	 * 构造函数
	 * 
	 * @param cxt
	 */
	private LawyerDao(Context cxt)
	{
		sqLiteDatabase = DBHelper.getDBHelper(cxt).getWritableDatabase();
		sqLitReadDatabase = DBHelper.getDBHelper(cxt).getReadableDatabase();
	}

	/**
	 * 插入一条记录
	 * 
	 * @param item
	 */
	public void insertItem(LawyerBean item)
	{

		if (!isExits(item))
		{
			ContentValues cv = new ContentValues();

			// A non-numeric user id makes Integer.valueOf throw NumberFormatException before
			// anything is written.
			cv.put(KEY_USRID, Integer.valueOf(SharePrefManager.getUserId()));
			cv.put(KEY_NAME, item.getName());
			// The time is taken at insert, so later inserts sort ahead of earlier ones in both
			// queries.
			cv.put(KEY_TIME, System.currentTimeMillis());
			cv.put(KEY_ZYZ, item.getCertificateNum());
			cv.put(KEY_AREA, item.getArea());
			cv.put(KEY_MOBILE, item.getMobile());
			cv.put(KEY_OFFICE, item.getOffice());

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
		return sqLiteDatabase.delete(TABLE_NAME, KEY_ID + "=?", new String[] { String.valueOf(id) });
	}

	/**
	 * 查询数据库中的所有记录，若查询出来的cursor为空，返回一个空的arraylist
	 */
	public ArrayList<LawyerBean> queryAllItems()
	{
		ArrayList<LawyerBean> applyUserInfos = new ArrayList<LawyerBean>();
		// Only rows whose userid equals the current user id are returned; rows of other users
		// never appear, and no rows for this user gives an empty list.
		String whereClause = KEY_USRID + "=" + SharePrefManager.getUserId();
		// With desc, the first row is the most recently inserted: for inserts at times 1000 and
		// 2000, the 2000 row comes first.
		String orderBy = KEY_TIME + " desc ";
		Cursor cursor = sqLitReadDatabase.query(TABLE_NAME, null, whereClause, null, null, null, orderBy);
		while (cursor != null && cursor.moveToNext())
		{
			int id = cursor.getInt(cursor.getColumnIndexOrThrow(KEY_ID));
			int userId = cursor.getInt(cursor.getColumnIndexOrThrow(KEY_USRID));
			String name = cursor.getString(cursor.getColumnIndexOrThrow(KEY_NAME));
			String area = cursor.getString(cursor.getColumnIndexOrThrow(KEY_AREA));
			String certificateName = cursor.getString(cursor.getColumnIndexOrThrow(KEY_ZYZ));
			String mobile = cursor.getString(cursor.getColumnIndexOrThrow(KEY_MOBILE));
			String office = cursor.getString(cursor.getColumnIndexOrThrow(KEY_OFFICE));

			LawyerBean lawyerBean = new LawyerBean();
			// The _id set here is the value deleteItemById expects.
			lawyerBean.setId(id);
			lawyerBean.setUserId(userId);
			lawyerBean.setName(name);
			lawyerBean.setArea(area);
			lawyerBean.setCertificateNum(certificateName);
			lawyerBean.setMobile(mobile);
			lawyerBean.setOffice(office);
			applyUserInfos.add(lawyerBean);
		}
		if (cursor != null)
		{
			cursor.close();
		}
		return applyUserInfos;
	}

	/**
	 * 查询当前用户最近插入的一条记录，没有记录时返回null
	 */
	public LawyerBean queryLawyer()
	{
		LawyerBean lawyerBean = null;
		String whereClause = KEY_USRID + "=" + SharePrefManager.getUserId();
		String orderBy = KEY_TIME + " desc ";
		Cursor cursor = sqLitReadDatabase.query(TABLE_NAME, null, whereClause, null, null, null, orderBy);
		// Only the first row of the same newest-first query is read, so with rows at 1000 and 2000
		// the 2000 entry is returned; no rows leaves null.
		if (cursor != null && cursor.moveToNext())
		{
			int id = cursor.getInt(cursor.getColumnIndexOrThrow(KEY_ID));
			int userId = cursor.getInt(cursor.getColumnIndexOrThrow(KEY_USRID));
			String name = cursor.getString(cursor.getColumnIndexOrThrow(KEY_NAME));
			String area = cursor.getString(cursor.getColumnIndexOrThrow(KEY_AREA));
			String certificateName = cursor.getString(cursor.getColumnIndexOrThrow(KEY_ZYZ));
			String mobile = cursor.getString(cursor.getColumnIndexOrThrow(KEY_MOBILE));
			String office = cursor.getString(cursor.getColumnIndexOrThrow(KEY_OFFICE));

			lawyerBean = new LawyerBean();
			lawyerBean.setId(id);
			lawyerBean.setUserId(userId);
			lawyerBean.setName(name);
			lawyerBean.setArea(area);
			lawyerBean.setCertificateNum(certificateName);
			lawyerBean.setMobile(mobile);
			lawyerBean.setOffice(office);
		}
		if (cursor != null)
		{
			cursor.close();
		}
		return lawyerBean;
	}

	private Boolean isExits(LawyerBean lawyerBean)
	{
		// Since queryAllItems filters by user, an equal entry stored under another user does not
		// block the insert.
		ArrayList<LawyerBean> list = queryAllItems();

		if (list.size() > 0)
		{
			if (list.contains(lawyerBean))
			{
				return true;
			}
		}
		return false;
	}
}
