/*
 * Stores channels in a local SQLite table through one shared instance that holds writable and
 * readable handles from the app's database helper. Rows are written one at a time and read back in
 * full, each row mapped to a Channel. The count method reports -1 rather than 0 for an empty
 * table. Calls need the table described by CREATE_TABLE to exist.
 */
package com.dradador.jl.module.news.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dradador.jl.data.database.DBHelper;
import com.dradador.jl.module.news.entity.Channel;

import java.util.ArrayList;

public class ChannelDao {
	/**
	 * 表名
	 */
	public static final String TABLE_NAME = "Channels";
	/**
	 * 创建表
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME + "(ID INTEGER PRIMARY KEY ,TITLE TEXT ,REMARK TEXT );";
	private static ChannelDao instance;
	private SQLiteDatabase sqLiteDatabase;
	private SQLiteDatabase sqLitReadDatabase;

	/**
	 * Creates the instance on the first call; later calls ignore the context passed and return
	 * that same instance.
	 */
	public static ChannelDao getInstance(Context context) {
		if (instance == null) {
			instance = new ChannelDao(context);
		}
		return instance;
	}

	private ChannelDao(Context context) {
		sqLiteDatabase = DBHelper.getDBHelper(context).getWritableDatabase();
		sqLitReadDatabase = DBHelper.getDBHelper(context).getReadableDatabase();
	}

	/**
	 * 插入数据
	 */
	public int insertItem(Channel item) {
		ContentValues cv = new ContentValues();
		cv.put("ID", item.getId());
		cv.put("TITLE", item.getTitle());
		cv.put("REMARk", item.getRemark());
		// SQLite returns the new row id, or -1 when the insert fails, for example on a duplicate
		// ID primary key; the long result is narrowed to int.
		return (int) this.sqLiteDatabase.insert(TABLE_NAME, null, cv);
	}

	/**
	 * 查询表中所有数据
	 */
	public ArrayList<Channel> queryALL() {
		ArrayList<Channel> channels = new ArrayList<Channel>();
		String selection = null;
		String[] selectionArgs = null; // 查询条件的参数
		String groupBy = null; // 分组
		String having = null; // 分组条件
		String orderBy = null; // 排序类
		// All columns with no filter, grouping or order, so rows come back in whatever order
		// SQLite returns them.
		Cursor cursor = this.sqLitReadDatabase.query(TABLE_NAME, null,
				selection, selectionArgs, groupBy, having, orderBy);
		while (cursor != null && cursor.moveToNext()) {
			Channel item = new Channel();
			item.setId(cursor.getInt(cursor.getColumnIndexOrThrow("ID")));
			item.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("TITLE")));
			item.setRemark(cursor.getString(cursor.getColumnIndexOrThrow("REMARK")));
			channels.add(item);

		}
		cursor.close();

		return channels;
	}

	public int getCount() {
		String selection = null;
		String[] selectionArgs = null; // 查询条件的参数
		String groupBy = null; // 分组
		String having = null; // 分组条件
		String orderBy = null; // 排序类
		Cursor cursor = this.sqLitReadDatabase.query(TABLE_NAME, null,
				selection, selectionArgs, groupBy, having, orderBy);
		int count = cursor.getCount();
		cursor.close();
		// An empty table gives -1, not 0, so a caller checks for a positive result.
		return count>0?count:-1;
	}
}
