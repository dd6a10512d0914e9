/*
 * Exposes the configured_apps table of the DBHelper database as a ContentProvider. It follows the
 * same pattern as AppInfoProvider, with the table and column names written as literals. A static
 * UriMatcher separates table URIs from single-row URIs. delete, update and query narrow single-row
 * URIs to their _id, and changes notify observers of the URI. getType and insert also print a
 * trace line to standard output.
 */
package com.dradador.jl.module.apps.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.dradador.jl.data.database.DBHelper;

import java.sql.SQLException;
import java.util.HashMap;

public class ConfiguredAppsProvider extends ContentProvider {
	public static final String AUTHORITY = "com.dradador.jl.provider.ConfiguredAppsProvider";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY
			+ "/configured_apps/#");
	/**
	 * Match codes returned by uriMatcher for row and table URIs.
	 */
	public static final int TYPE_SINGLE_ITEM = 1;
	public static final int TYPE_BATCH_ITEM = 2;
	public static final UriMatcher uriMatcher;
	/**
	 * Identity map of the columns query accepts: _id, appname, apptype, icon_resource, packagename
	 * and launch_classname.
	 */
	public static HashMap<String, String> userProjectMap;

	private DBHelper dbHelper;

	static {
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI(ConfiguredAppsProvider.AUTHORITY, "/"
				+ "configured_apps", TYPE_BATCH_ITEM);
		uriMatcher.addURI(ConfiguredAppsProvider.AUTHORITY, String.format(
				"/%s/#", "configured_apps"), TYPE_SINGLE_ITEM);

		userProjectMap = new HashMap<String, String>();
		userProjectMap.put("_id", "_id");
		userProjectMap.put("appname", "appname");
		userProjectMap.put("apptype", "apptype");
		userProjectMap.put("icon_resource", "icon_resource");
		userProjectMap.put("packagename", "packagename");
		userProjectMap.put("launch_classname", "launch_classname");

	}

	@Override
	public boolean onCreate() {
		dbHelper = new DBHelper(getContext());
		return true;
	}

	@Override
	public String getType(Uri uri) {
		String type = null;
		System.out.println("getType");
		switch (uriMatcher.match(uri)) {
		case TYPE_BATCH_ITEM:
			// Directory MIME type for the table URI; the item type below is for single rows.
			type = "vnd.android.cursor.dir/vnd.pap.provider.configured_apps";
			break;
		case TYPE_SINGLE_ITEM:
			type = "vnd.android.cursor.item/vnd.pap.provider.configured_apps";
			break;
		default:
			throw new IllegalArgumentException("Unknown" + uri);
		}
		return type;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {

		SQLiteDatabase mydb = dbHelper.getWritableDatabase();
		if (uriMatcher.match(uri) == TYPE_SINGLE_ITEM) {
			// For example, configured_apps/3 with selection "apptype=?" becomes "_id=3 AND
			// (apptype=?)".
			selection = "_id=" + ContentUris.parseId(uri)
					+ (TextUtils.isEmpty(selection) ? "" : " AND (" + selection + ")");
		}
		int count = mydb.delete("configured_apps", selection,
				selectionArgs);
		// Observers are notified only when rows were actually deleted.
		if (count > 0) {
			getContext().getContentResolver().notifyChange(uri, null);
		}
		return count;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		System.out.println("insert");
		SQLiteDatabase mydb = dbHelper.getWritableDatabase();
		long rowId = mydb
				.insert("configured_apps", null, values);
		Uri insertUri = null;
		if (rowId > 0) {
			insertUri = ContentUris.withAppendedId(CONTENT_URI, rowId);
			getContext().getContentResolver().notifyChange(insertUri, null);
		} else
			try {
				throw new SQLException("Failed to insert row into" + uri);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		return insertUri;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {

		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		// There is no default branch, so an unmatched URI queries the whole table without a
		// projection map.
		switch (uriMatcher.match(uri)) {
		case TYPE_SINGLE_ITEM:
			qb.setProjectionMap(userProjectMap);
			qb.appendWhere("_id" + "="
					+ uri.getLastPathSegment());
			break;
		case TYPE_BATCH_ITEM:
			qb.setProjectionMap(userProjectMap);
			break;
		}

		qb.setTables("configured_apps");

		String orderBy;
		if (TextUtils.isEmpty(sortOrder)) {
			// Without a caller sort, the newest rows come first.
			orderBy = "_id desc";
		} else {
			orderBy = sortOrder;
		}
		SQLiteDatabase mydb = dbHelper.getWritableDatabase();
		Cursor c = qb.query(mydb, projection, selection, selectionArgs, null,
				null, orderBy);
		// Registers the cursor for change notifications on the requested URI.
		c.setNotificationUri(getContext().getContentResolver(), uri);

		return c;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		SQLiteDatabase mydb = dbHelper.getWritableDatabase();
		// A single-row URI limits the update to its _id, ANDed with any caller filter.
		if (uriMatcher.match(uri) == TYPE_SINGLE_ITEM) {
			selection = "_id=" + ContentUris.parseId(uri)
					+ (TextUtils.isEmpty(selection) ? "" : " AND (" + selection + ")");
		}
		int count = mydb.update("configured_apps", values,
				selection, selectionArgs);
		if (count > 0) {
			getContext().getContentResolver().notifyChange(uri, null);
		}
		return count;
	}

}
