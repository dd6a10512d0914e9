/*
 * Serves account data: insert, update and delete write the pap_users table through DBHelper. query
 * ignores its arguments and returns the logged-in user's profile, read from SharePrefManager, as a
 * single row, or null when nobody is logged in. The URI matcher only matters for update, delete
 * and getType, where a row id narrows the change or picks the MIME type.
 */
package com.dradador.jl.data.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.dradador.jl.data.database.DBHelper;
import com.dradador.jl.data.preference.SharePrefManager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

public class PapAccountProvider extends ContentProvider {

	public static final int SINGLE_RECORD_PATTERN = 1;
	public static final int MULTI_RECORDDS_PATTERN = 2;
	public static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	static{
		// A path like pap_users/7 names one row, and pap_users alone names the whole table.
		uriMatcher.addURI(PapAccountMetaData.AUTHORIY, "/"+PapAccountMetaData.TABLE_NAME, MULTI_RECORDDS_PATTERN);
		uriMatcher.addURI(PapAccountMetaData.AUTHORIY, String.format("/%s/#", PapAccountMetaData.TABLE_NAME), SINGLE_RECORD_PATTERN);
	}
	
	public static HashMap<String, String> userProjectMap;
	private DBHelper dbHelper;
	
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (uriMatcher.match(uri) == SINGLE_RECORD_PATTERN) {
			// The id is ANDed with any caller selection, so id 7 and "status=1" give "(_id=7) AND
			// (status=1)". Other URIs, matched or not, apply the selection to the whole table.
			selection = DatabaseUtils.concatenateWhere(PapAccountMetaData._ID + "=" + ContentUris.parseId(uri), selection);
		}
		return db.delete(PapAccountMetaData.TABLE_NAME, selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		String type = "";
		switch(uriMatcher.match(uri)){
		case SINGLE_RECORD_PATTERN:
			type = PapAccountMetaData.CONTENT_TYPE_ITEM;
			break;
		case MULTI_RECORDDS_PATTERN:
			type = PapAccountMetaData.CONTENT_TYPE;
			break;
		// Unlike the other methods, getType rejects any URI the matcher does not know.
		default:throw new IllegalArgumentException("Unknown" + uri);
		}
		return type;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		//通过ContentValues进行存放
		Uri rowUri = null;
		
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long rowId = db.insert(PapAccountMetaData.TABLE_NAME, null, values);//rowId就是新插入行的ID  
        // db.insert returns -1 on failure, so only a positive id builds the row URI and notifies
        // observers. The failure is caught here and null is returned.
        if (rowId > 0)  
        {  
        	rowUri = ContentUris.withAppendedId(PapAccountMetaData.CONTENT_URI, rowId);  //获得插入行pid后生来的url   
            getContext().getContentResolver().notifyChange(rowUri, null);  //在Uri引用的数据改变后，通知注册过以监听此Uri内容观察者。
  
        }else{
			try {
				throw new SQLException("Failed to insert row into" + uri);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return rowUri;
	}

	@Override
	public boolean onCreate() {
		dbHelper = new DBHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		if(!SharePrefManager.isLogin()){
			return null;
		}
		
		// Column order must match the order in which values are added below, since each name pairs
		// with the value at the same index.
		String[] columnNames = new String[]{"uid", "loginId",
				"name", "userType",
				"idcard", "mobile"};
		ArrayList<ArrayList<String>> listValuse = new ArrayList<ArrayList<String>>();
		ArrayList<String> userList = new ArrayList<String>();
		// Numeric values are turned into strings so the single row holds only text.
		userList.add("" + SharePrefManager.getUserId());
		userList.add(SharePrefManager.getLoginId());
		userList.add(SharePrefManager.getRealName());
		userList.add("" + SharePrefManager.getUserType());
		userList.add(SharePrefManager.getIdCard());
		userList.add(SharePrefManager.getMobile());
		
		listValuse.add(userList);
		
      return new MyCursor(columnNames, listValuse);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (uriMatcher.match(uri) == SINGLE_RECORD_PATTERN) {
			selection = DatabaseUtils.concatenateWhere(PapAccountMetaData._ID + "=" + ContentUris.parseId(uri), selection);
		}
		return db.update(PapAccountMetaData.TABLE_NAME, values, selection, selectionArgs);
	}

}
