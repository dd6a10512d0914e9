/*
 * Maps content URIs onto the message table of the DBHelper database, opening the writable database
 * through DBHelper on every call. Count and channel queries filter the type column by the last
 * path segment. Update and delete match the id column against the last path segment and do not use
 * the caller's selection or arguments, while insert accepts any URI.
 */
package com.dradador.jl.module.jpush.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.dradador.jl.data.database.DBHelper;
import com.dradador.jl.module.jpush.dao.PushMessageDao;

/**
 * 推送消息（message表）的ContentProvider，供MessageResolver读取：
 * count/{type} 该类型消息数；allchannel 全部消息；channel/{type} 查询该类型消息；更新、删除用 channel/{消息ID}
 */
public class PushMessageProvider extends ContentProvider {
	public static final String AUTHORITY = "com.dradador.jl.PushMessageProvider";
	private static final int COUNT = 1;
	private static final int ALL_CHANNEL = 2;
	private static final int CHANNEL = 3;
	/**
	 * URIs that match no pattern give NO_MATCH, which only query rejects, by throwing.
	 */
	private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

	static {
		uriMatcher.addURI(AUTHORITY, "count/*", COUNT); // "*": a type may be negative (system -1, news -3)
		uriMatcher.addURI(AUTHORITY, "allchannel", ALL_CHANNEL);
		uriMatcher.addURI(AUTHORITY, "channel/*", CHANNEL);
	}

	private SQLiteDatabase db() {
		return DBHelper.getDBHelper(getContext()).getWritableDatabase();
	}

	@Override
	public boolean onCreate() {
		// No setup here; each operation gets the database through db().
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		switch (uriMatcher.match(uri)) {
		case COUNT:
			// Returns one row with one column holding the count; the type is bound as a string, so
			// count/-3 counts rows whose type is -3.
			return db().rawQuery("SELECT COUNT(*) FROM " + PushMessageDao.TABLE_NAME + " WHERE " + PushMessageDao.KEY_TYPE + "=?",
					new String[] { uri.getLastPathSegment() });
		case ALL_CHANNEL:
			// The caller's projection, selection, arguments and sort order pass straight through.
			return db().query(PushMessageDao.TABLE_NAME, projection, selection, selectionArgs, null, null, sortOrder);
		case CHANNEL:
			// concatenateWhere joins the type filter to any caller selection with AND, and
			// appendSelectionArgs puts the type argument first so placeholders line up: channel/5
			// with selection read=? and argument 0 binds 5 then 0.
			return db().query(PushMessageDao.TABLE_NAME, projection, DatabaseUtils.concatenateWhere(PushMessageDao.KEY_TYPE + "=?", selection),
					DatabaseUtils.appendSelectionArgs(new String[] { uri.getLastPathSegment() }, selectionArgs), null, null, sortOrder);
		default:
			throw new IllegalArgumentException("Unknown " + uri);
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Appends the new row id to the given URI; SQLiteDatabase.insert returns -1 on failure, so
		// -1 then becomes the last segment.
		return Uri.withAppendedPath(uri, String.valueOf(db().insert(PushMessageDao.TABLE_NAME, null, values)));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		// Returns the number of rows changed, 0 when no row has that id.
		return db().update(PushMessageDao.TABLE_NAME, values, PushMessageDao.KEY_ID + "=?", new String[] { uri.getLastPathSegment() });
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// Returns the number of rows deleted, 0 when no row has that id.
		return db().delete(PushMessageDao.TABLE_NAME, PushMessageDao.KEY_ID + "=?", new String[] { uri.getLastPathSegment() });
	}
}
