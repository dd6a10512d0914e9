/*
 * Sends insert, delete, update and query calls for a named table to a ContentProvider instead of
 * opening the database itself. Each method builds a content URI from the authority and the table
 * name, then passes the call to the Context's ContentResolver, which returns the row count or
 * Cursor that the provider gives back.
 */
package com.dradador.jl.data.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class DataManager {

	DBHelper dbHelper;

	public static final String schema = "content://";

	public static final String authority = "com.dradador.jl.provider.DataProvider/";

	Context mContext;

	public DataManager(Context context) {
		// Getting the helper here creates the shared DBHelper if no earlier caller did.
		this.dbHelper = DBHelper.getDBHelper(context);
		this.mContext = context;
	}

	public void insert(String table, ContentValues values) {
		Uri uri = Uri.parse("content://" + authority + table);
		mContext.getContentResolver().insert(uri, values);
	}

	public int delete(String table, String selection, String[] selectionArgs) {
		Uri uri = Uri.parse("content://" + authority + table);
		return mContext.getContentResolver().delete(uri, selection, selectionArgs);
	}

	public int update(String table, ContentValues values, String selection, String[] selectionArgs) {
		Uri uri = Uri.parse("content://" + authority + table);
		return mContext.getContentResolver().update(uri, values, selection, selectionArgs);
	}

	public Cursor query(String table, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Uri uri = Uri.parse("content://" + authority + table);
		return mContext.getContentResolver().query(uri, projection, selection, selectionArgs, sortOrder);
	}
}
