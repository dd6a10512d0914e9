/*
 * Stores applicant records (unit, phone, person, goods, brigade, apply content and goods ids) in a
 * local SQLite table with an auto-increment _id. insertItem calls isExits, which reads the whole
 * table through queryAllItems and compares by the bean's equals, so a record equal to a stored one
 * is not inserted again. getRecordCount counts rows with a raw COUNT query, and deleteItemById
 * removes a row by the _id that queryAllItems copies into each bean.
 */
package com.dradador.jl.module.matters.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.dradador.jl.data.database.DBHelper;
import com.dradador.jl.module.matters.bean.ApplyUserInfo;

import java.util.ArrayList;

public class ApplyUserDao
{

	/**
	 * Lazily created by getInstance and then shared, together with its two database handles, by
	 * all callers.
	 */
	private static ApplyUserDao instance;

	private SQLiteDatabase sqLitReadDatabase;

	private static String KEY_ID = BaseColumns._ID;

	private static String KEY_UNIT = "unit";
	private static String KEY_PHONRE = "phone";
	private static String KEY_PERSON = "person";
	private static String KEY_GOODS = "goods";
	private static String KEY_BRIGADE = "brigade";
	private static String KEY_APPLY_CONTENT = "apply_content";
	private static String KEY_GOODS_ID = "goods_ids";

	private SQLiteDatabase sqLiteDatabase;

	public static final String TABLE_NAME = "ApplyUser";

	/**
	 * Column order in this statement does not matter to the reads below, since every value is
	 * looked up by name with getColumnIndexOrThrow.
	 */
	public static final String DB_CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + KEY_UNIT + " TEXT, " + KEY_PHONRE + " TEXT, " + KEY_PERSON + " TEXT, " + KEY_GOODS + " TEXT, " + KEY_BRIGADE + " TEXT, " + KEY_APPLY_CONTENT + " TEXT, " + KEY_GOODS_ID + " TEXT" + ")";

	/**
	 * 返回当前类的实例
	 * 
	 * @param cxt
	 */
	public static ApplyUserDao getInstance(Context cxt)
	{

		if (instance == null)
		{
			instance = new ApplyUserDao(cxt);
		}
		return instance;
	}

	/**
	 * 构造函数
	 * 
	 * @param cxt
	 */
	private ApplyUserDao(Context cxt)
	{
		sqLiteDatabase = DBHelper.getDBHelper(cxt).getWritableDatabase();
		sqLitReadDatabase = DBHelper.getDBHelper(cxt).getReadableDatabase();
	}

	/**
	 * 插入一条记录
	 * 
	 * @param items
	 */
	public void insertItem(ApplyUserInfo items)
	{

		// Skipping when isExits is true means repeated calls with an equal bean leave one row, not
		// several.
		if (!isExits(items))
		{
			ContentValues cv = new ContentValues();
			cv.put(KEY_UNIT, items.getUnit());
			cv.put(KEY_PHONRE, items.getPhone());
			cv.put(KEY_PERSON, items.getPerson());
			cv.put(KEY_GOODS, items.getGoods());
			cv.put(KEY_BRIGADE, items.getBrigade());
			cv.put(KEY_APPLY_CONTENT, items.getApply_content());
			cv.put(KEY_GOODS_ID, items.getGoodsId());

			sqLiteDatabase.insert(TABLE_NAME, null, cv);
		}
	}

	public int getRecordCount()
	{
		Cursor mCursor = null;
		try
		{
			// COUNT(*) with no GROUP BY yields exactly one row, so for an empty table this reads 0
			// rather than finding no row.
			mCursor = sqLiteDatabase.rawQuery("SELECT COUNT(*) FROM " + TABLE_NAME, null);
			if (mCursor != null && mCursor.moveToFirst())
			{
				return mCursor.getInt(0);
			}
		} finally
		{
			// The finally block closes the cursor even after the return inside try has produced
			// the count.
			if (mCursor != null)
			{
				mCursor.close();
			}
		}
		return 0;
	}

	/**
	 * 根据id删除一条数据
	 * 
	 * @param id
	 */
	public int deleteItemById(int id)
	{
		// Returns how many rows were removed; 0 when no row has that id.
		return sqLiteDatabase.delete(TABLE_NAME, KEY_ID + "=?", new String[] { String.valueOf(id) });
	}

	/**
	 * 查询数据库中的所有记录，若查询出来的cursor为空，返回一个空的arraylist
	 */
	public ArrayList<ApplyUserInfo> queryAllItems()
	{
		ArrayList<ApplyUserInfo> applyUserInfos = new ArrayList<ApplyUserInfo>();

		Cursor cursor = sqLitReadDatabase.query(TABLE_NAME, null, null, null, null, null, null);
		// Each row becomes a new ApplyUserInfo in table order; a table with no rows gives an empty
		// list, not null.
		while (cursor != null && cursor.moveToNext())
		{
			int id = cursor.getInt(cursor.getColumnIndexOrThrow(KEY_ID));
			String unit = cursor.getString(cursor.getColumnIndexOrThrow(KEY_UNIT));
			String phone = cursor.getString(cursor.getColumnIndexOrThrow(KEY_PHONRE));
			String person = cursor.getString(cursor.getColumnIndexOrThrow(KEY_PERSON));
			String goods = cursor.getString(cursor.getColumnIndexOrThrow(KEY_GOODS));
			String bridgade = cursor.getString(cursor.getColumnIndexOrThrow(KEY_BRIGADE));
			String content = cursor.getString(cursor.getColumnIndexOrThrow(KEY_APPLY_CONTENT));
			String ids = cursor.getString(cursor.getColumnIndexOrThrow(KEY_GOODS_ID));

			ApplyUserInfo applyUserInfo = new ApplyUserInfo();
			applyUserInfo.set_id(id);
			applyUserInfo.setUnit(unit);
			applyUserInfo.setPhone(phone);
			applyUserInfo.setPerson(person);
			applyUserInfo.setGoods(goods);
			applyUserInfo.setBrigade(bridgade);
			applyUserInfo.setApply_content(content);
			applyUserInfo.setGoodsId(ids);

			applyUserInfos.add(applyUserInfo);
		}
		if (cursor != null)
		{
			cursor.close();
		}
		return applyUserInfos;
	}

	private Boolean isExits(ApplyUserInfo applyUserInfo)
	{
		ArrayList<ApplyUserInfo> list = queryAllItems();

		// The size check only avoids calling contains on an empty list; the result is the same
		// either way.
		if (list.size() > 0)
		{
			if (list.contains(applyUserInfo))
			{
				return true;
			}
		}
		return false;
	}

}
