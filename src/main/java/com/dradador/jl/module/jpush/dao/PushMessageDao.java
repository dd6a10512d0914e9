/*
 * Stores push messages in the SQLite table "message" through one writable database handle that the
 * first getInstance call opens via DBHelper. Inserts, deletes, read-state updates, counts and
 * full, filtered or paged reads all use that handle, and close() closes it for every caller of the
 * singleton. The read methods map columns by position into PushMessage in the order id, type,
 * title, content, extra, push time, execution time, read flag and owner.
 */
package com.dradador.jl.module.jpush.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dradador.jl.data.database.DBHelper;
import com.dradador.jl.module.jpush.entity.PushMessage;

import java.util.ArrayList;
import java.util.List;

public class PushMessageDao {
	public static final String TABLE_NAME = "message";
	public static final String KEY_ID = "_id";
	/**
	 * The message type is stored in column chl_id, which getMessageByPage also names literally in
	 * its SQL.
	 */
	public static final String KEY_TYPE = "chl_id";
	public static final String KEY_TITLE = "title";
	public static final String KEY_CONTENT = "content";
	public static final String KEY_EXTRA = "extra";
	public static final String KEY_PUSH_TIME = "push_time";
	public static final String KEY_EXC_TIME = "exc_time";
	public static final String KEY_ISREAD = "isread";

	public static final String KEY_BELONG = "belongto";// 推送消息的所有者

	/**
	 * This column order fixes the positions 0 to 8 that the select * queries in this class read by
	 * index.
	 */
	public final static String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_TYPE
			+ " INTEGER NOT NULL," + KEY_TITLE + " TEXT," + KEY_CONTENT + " TEXT," + KEY_EXTRA + " TEXT," + KEY_PUSH_TIME + " TEXT," + KEY_EXC_TIME
			+ " TEXT," + KEY_ISREAD + " INTEGER," + KEY_BELONG + " TEXT)";

	/**
	 * Created by the first getInstance call; later calls ignore their context argument.
	 */
	private static PushMessageDao instance = null;
	private SQLiteDatabase sqLiteDatabase;

	private PushMessageDao(Context context) {
		sqLiteDatabase = DBHelper.getDBHelper(context).getWritableDatabase();
	}

	public static PushMessageDao getInstance(Context context) {
		if (instance == null) {
			instance = new PushMessageDao(context);
		}
		return instance;
	}

	public long insertData(PushMessage message) {
		ContentValues values = new ContentValues();
		values.put(KEY_TYPE, message.getChl_id());
		values.put(KEY_TITLE, message.getTitle());
		values.put(KEY_CONTENT,message.getContent());
		values.put(KEY_EXTRA, message.getExtra());
		values.put(KEY_PUSH_TIME, message.getPush_time());
		values.put(KEY_EXC_TIME, message.getExc_time());
		// The boolean is written as 1 or 0, which the readers turn back into true only for 1.
		values.put(KEY_ISREAD, message.isIsread());
		values.put(KEY_BELONG, message.getBelongTo());

		// Returns the new row id, or -1 if the insert fails.
		return sqLiteDatabase.insert(TABLE_NAME, null, values);
	}

	public boolean deleteDataById(long id) {
		// True when at least one row with that id was removed.
		return sqLiteDatabase.delete(TABLE_NAME, KEY_ID + "=?", new String[] { String.valueOf(id) }) > 0;
	}

	public boolean deleteMessage(String title, String content, String extra) {
		// A row is removed only when title, content and extra all match exactly; every match is
		// removed, so duplicates go together.
		return sqLiteDatabase
				.delete(TABLE_NAME, KEY_TITLE + "=? AND " + KEY_CONTENT + "=? AND " + KEY_EXTRA + "=?", new String[] { title, content, extra }) > 0;
	}

	/**
	 * 
	 * @param isRead
	 *            消息为1,0
	 */
	public int getMessageCountByIsRead(int isRead) {
		Cursor cursor = null;
		int count = 0;
		try {
			// Counts rows whose read flag equals isRead; if no row comes back, count stays 0.
			cursor = sqLiteDatabase.rawQuery("SELECT COUNT(*) FROM " + TABLE_NAME + " WHERE " + KEY_ISREAD + " =?", new String[] { String.valueOf(isRead) });
			if (cursor.moveToFirst()) {
				count = cursor.getInt(0);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return count;
	}

	/**
	 * 根据服务器定义的消息类型，分别获取相应消息内容
	 */
	public List<PushMessage> getMessageByType(int msgType) {
		Cursor cursor = null;
		List<PushMessage> list = null;
		try {
			// Reads eight columns without the owner column, so belongTo is never set on these
			// entities, and no order is requested.
			cursor = sqLiteDatabase.query(TABLE_NAME, new String[] { KEY_ID, KEY_TYPE, KEY_TITLE, KEY_CONTENT, KEY_EXTRA, KEY_PUSH_TIME, KEY_EXC_TIME,
					KEY_ISREAD }, KEY_TYPE + "=?", new String[] { String.valueOf(msgType) }, null, null, null);
			// The list is empty when no row matches and null only if the query returns no cursor.
			if (cursor != null) {
				list = new ArrayList<PushMessage>();
				while (cursor.moveToNext()) {
					PushMessage entity = new PushMessage();
					entity.set_id(cursor.getLong(0));
					entity.setChl_id(cursor.getInt(1));
					entity.setTitle(cursor.getString(2));
					entity.setContent(cursor.getString(3));
					entity.setExtra(cursor.getString(4));
					entity.setPush_time(cursor.getLong(5));
					entity.setExc_time(cursor.getLong(6));
					entity.setIsread(cursor.getInt(7) == 1);
					list.add(entity);
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	/**
	 * 将推送消息分页获取
	 * 
	 * @param pageCount
	 *            每页条数
	 * @param pageIndex
	 *            页码，默认值 0
	 * @param msgType
	 *            消息类型
	 */
	public List<PushMessage> getMessageByPage(int pageCount, int pageIndex, int msgType) {
		Cursor cursor = null;
		List<PushMessage> list = null;
		// The offset is pageCount times pageIndex, newest first; for example, pageCount 20 and
		// pageIndex 2 gives OFFSET 40, the 41st to 60th newest messages of that type.
		String sql = "select * from message " + " where chl_id = " + msgType + " order by " + KEY_PUSH_TIME + " DESC " + "LIMIT " + pageCount + " OFFSET "
				+ pageCount * pageIndex;
		try {
			cursor = sqLiteDatabase.rawQuery(sql, null);
			if (cursor != null) {
				cursor.getCount();
				list = new ArrayList<PushMessage>();
				while (cursor.moveToNext()) {
					PushMessage entity = new PushMessage();
					// With select *, indexes 0 to 8 follow the column order in CREATE_TABLE.
					entity.set_id(cursor.getLong(0));
					entity.setChl_id(cursor.getInt(1));
					entity.setTitle(cursor.getString(2));
					entity.setContent(cursor.getString(3));
					entity.setExtra(cursor.getString(4));
					entity.setPush_time(cursor.getLong(5));
					entity.setExc_time(cursor.getLong(6));
					entity.setIsread(cursor.getInt(7) == 1);
					entity.setBelongTo(cursor.getString(8));
					list.add(entity);

				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	/**
	 * 根据消息的读取状态，获取相应消息内容
	 * 
	 * @param pageCount
	 *            每页条数
	 * @param pageIndex
	 *            页码，默认值 0
	 * @param msgState
	 *            消息状态
	 */
	public List<PushMessage> getMessageByIsRead(int pageCount, int pageIndex, int msgState) {
		Cursor cursor = null;
		List<PushMessage> list = null;
		// Same paging as getMessageByPage; pageCount 10 with pageIndex 0 gives the newest 10
		// messages with that read state.
		String sql = "select * from message " + " where " + KEY_ISREAD + " = " + msgState + " order by " + KEY_PUSH_TIME + " DESC " + "LIMIT " + pageCount
				+ " OFFSET " + pageCount * pageIndex;

		try {
			// msgState is compared with the stored 1 or 0, so a value of 1 pages through read
			// messages and 0 through unread ones.
			cursor = sqLiteDatabase.rawQuery(sql, null);
			if (cursor != null) {
				cursor.getCount();
				list = new ArrayList<PushMessage>();
				while (cursor.moveToNext()) {
					PushMessage entity = new PushMessage();
					entity.set_id(cursor.getLong(0));
					entity.setChl_id(cursor.getInt(1));
					entity.setTitle(cursor.getString(2));
					entity.setContent(cursor.getString(3));
					entity.setExtra(cursor.getString(4));
					entity.setPush_time(cursor.getLong(5));
					entity.setExc_time(cursor.getLong(6));
					entity.setIsread(cursor.getInt(7) == 1);
					entity.setBelongTo(cursor.getString(8));
					list.add(entity);

				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	/**
	 * 设置消息已读
	 */
	public int messageReaded(long id, boolean isReaded) {
		ContentValues values = new ContentValues();
		values.put(KEY_ISREAD, isReaded ? 1 : 0);
		// Returns the number of rows changed, which is 0 when no message has that id.
		return sqLiteDatabase.update(TABLE_NAME, values, KEY_ID + "=?", new String[] { String.valueOf(id) });
	}

	/**
	 * 获取所有的推送消息
	 */
	public List<PushMessage> getAllMessage() {
		Cursor cursor = null;
		List<PushMessage> list = null;
		try {
			// Without an ORDER BY, rows come back in whatever order SQLite returns them.
			cursor = sqLiteDatabase.query(TABLE_NAME, new String[] { KEY_ID, KEY_TYPE, KEY_TITLE, KEY_CONTENT, KEY_EXTRA, KEY_PUSH_TIME, KEY_EXC_TIME,
					KEY_ISREAD, KEY_BELONG }, null, null, null, null, null);
			if (cursor != null) {
				list = new ArrayList<PushMessage>();
				while (cursor.moveToNext()) {
					PushMessage entity = new PushMessage();
					entity.set_id(cursor.getLong(0));
					entity.setChl_id(cursor.getInt(1));
					entity.setTitle(cursor.getString(2));
					entity.setContent(cursor.getString(3));
					entity.setExtra(cursor.getString(4));
					entity.setPush_time(cursor.getLong(5));
					entity.setExc_time(cursor.getLong(6));
					entity.setIsread(cursor.getInt(7) == 1);
					entity.setBelongTo(cursor.getString(8));
					list.add(entity);
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	public void close() {
		// This closes the shared handle, yet getInstance keeps returning the same instance with
		// that closed handle.
		if (sqLiteDatabase != null) {
			sqLiteDatabase.close();
		}
	}
}
