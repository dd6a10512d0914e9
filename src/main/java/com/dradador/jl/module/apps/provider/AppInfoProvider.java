/*
 * Exposes the appsicon_meta table of the DBHelper database as a ContentProvider. The table stores
 * app name, package, version, login flag, app and icon URLs, and icon bytes. The static UriMatcher
 * classifies a URI as either the whole table or a single row by numeric id. delete, update and
 * query then narrow the work to that id for single-row URIs, while insert ignores the URI. Writes
 * that change rows notify observers, and query registers its cursor for the same URI so cursors
 * see those changes. The metadata interface holds the column names, default sort, MIME types and
 * CREATE TABLE statement.
 */
package com.dradador.jl.module.apps.provider;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.dradador.jl.data.database.DBHelper;

import java.util.HashMap;

public class AppInfoProvider extends ContentProvider {
	/**
	 * This authority must match the provider's manifest declaration for resolver calls to reach
	 * this class.
	 */
	public static final String AUTHORITY = "com.dradador.jl.provider.AppInfoProvider";
	/**
	 * Base for the row URIs that insert returns, built with withAppendedId.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY
			+ "/appsicon_meta/#");

	/**
	 * Match codes returned by uriMatcher: one row by id, or the whole table.
	 */
	public static final int TYPE_SINGLE_ITEM = 1;
	public static final int TYPE_BATCH_ITEM = 2;
	public static final UriMatcher uriMatcher;
	/**
	 * Identity column map given to SQLiteQueryBuilder, so query accepts only these column names in
	 * a projection.
	 */
	public static HashMap<String, String> userProjectMap;

	private DBHelper dbHelper;

	public static interface AppInfoProviderMetaData extends BaseColumns {
		public static final String TABLENAME = "appsicon_meta";

		public static final String APP_NAME = "appname";

		public static final String PKG_NAME = "packagename";

		public static final String APP_VERSION = "app_version";

		public static final String REQUIRE_LOGIN = "require_login";

		public static final String APP_URL = "app_url";

		public static final String ICON_URL = "icon_url";

		public static final String ICON_BITS = "icon_bits";

		/**
		 * Newest rows first, used when the caller gives no sort order.
		 */
		public static final String DEFAULT_SORT_ORDER = _ID + " desc";

		/**
		 * Creates the table only if absent, with an auto-incrementing _id as the row key.
		 */
		public static final String CREATE_TABLE = "create table if not exists "
				+ TABLENAME + "(" + _ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + APP_NAME
				+ " varchar(30)," + PKG_NAME + " varchar(50)," + APP_VERSION
				+ " SMALLINT," + REQUIRE_LOGIN + " SMALLINT," + APP_URL
				+ " TEXT," + ICON_URL + " TEXT," + ICON_BITS + " BLOB)";

		/**
		 * getType returns this for single-row URIs and CONTENT_TYPE for table URIs.
		 */
		public static final String CONTENT_TYPE_ITEM = ContentResolver.CURSOR_ITEM_BASE_TYPE
				+ "/vnd.pap.provider.appsicon";

		public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
				+ "/vnd.pap.provider.appsicon";
	}

	static {
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI(AppInfoProvider.AUTHORITY,
				"/" + AppInfoProviderMetaData.TABLENAME, TYPE_BATCH_ITEM);
		// The "#" wildcard matches a numeric segment, so table/5 maps to TYPE_SINGLE_ITEM.
		uriMatcher.addURI(AppInfoProvider.AUTHORITY, String.format("/%s/#",
				AppInfoProviderMetaData.TABLENAME), TYPE_SINGLE_ITEM);

		userProjectMap = new HashMap<String, String>();
		userProjectMap.put(AppInfoProviderMetaData._ID,
				AppInfoProviderMetaData._ID);
		userProjectMap.put(AppInfoProviderMetaData.APP_NAME,
				AppInfoProviderMetaData.APP_NAME);
		userProjectMap.put(AppInfoProviderMetaData.PKG_NAME,
				AppInfoProviderMetaData.PKG_NAME);
		userProjectMap.put(AppInfoProviderMetaData.APP_VERSION,
				AppInfoProviderMetaData.APP_VERSION);
		userProjectMap.put(AppInfoProviderMetaData.REQUIRE_LOGIN,
				AppInfoProviderMetaData.REQUIRE_LOGIN);
		userProjectMap.put(AppInfoProviderMetaData.APP_URL,
				AppInfoProviderMetaData.APP_URL);
		userProjectMap.put(AppInfoProviderMetaData.ICON_URL,
				AppInfoProviderMetaData.ICON_URL);
		userProjectMap.put(AppInfoProviderMetaData.ICON_BITS,
				AppInfoProviderMetaData.ICON_BITS);
	}

	@Override
	public boolean onCreate() {
		dbHelper = new DBHelper(getContext());
		return true;
	}

	@Override
	public String getType(Uri uri) {
		String type = null;
		switch (uriMatcher.match(uri)) {
		case TYPE_BATCH_ITEM:
			type = AppInfoProviderMetaData.CONTENT_TYPE;
			break;
		case TYPE_SINGLE_ITEM:
			type = AppInfoProviderMetaData.CONTENT_TYPE_ITEM;
			break;
		default:
			// Any URI that is neither form is rejected.
			throw new IllegalArgumentException("Unknown" + uri);
		}
		return type;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {

		SQLiteDatabase mydb = dbHelper.getWritableDatabase();
		if (uriMatcher.match(uri) == TYPE_SINGLE_ITEM) {
			// The row id is put ahead of the caller's filter. For example, table/7 with selection
			// "appname=?" becomes "_id=7 AND (appname=?)", and the caller's args still bind to its
			// own placeholders.
			selection = AppInfoProviderMetaData._ID + "="
					+ ContentUris.parseId(uri)
					+ (TextUtils.isEmpty(selection) ? "" : " AND (" + selection + ")");
		}
		int count = mydb.delete(AppInfoProviderMetaData.TABLENAME, selection,
				selectionArgs);
		// Observers are notified only when at least one row was removed.
		if (count > 0) {
			getContext().getContentResolver().notifyChange(uri, null);
		}
		return count;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SQLiteDatabase mydb = dbHelper.getWritableDatabase();
		// SQLiteDatabase.insert returns -1 on failure, so in that case no URI is built, nothing is
		// notified, and null is returned.
		long rowId = mydb.insert(AppInfoProviderMetaData.TABLENAME, null,
				values);
		Uri insertUri = null;
		if (rowId > 0) {
			insertUri = ContentUris.withAppendedId(CONTENT_URI, rowId);
			getContext().getContentResolver().notifyChange(insertUri, null);
		}
		return insertUri;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		switch (uriMatcher.match(uri)) {
		case TYPE_SINGLE_ITEM:
			qb.setProjectionMap(userProjectMap);
			// appendWhere is ANDed with the caller's selection, which restricts the result to the
			// row whose id is the last path segment.
			qb.appendWhere(AppInfoProviderMetaData._ID + "="
					+ uri.getLastPathSegment());
			break;
		case TYPE_BATCH_ITEM:
			qb.setProjectionMap(userProjectMap);
			break;
		default:
			// Unmatched URIs fall through and query the whole table with no projection map.
			break;
		}

		qb.setTables(AppInfoProviderMetaData.TABLENAME);

		String orderBy;
		if (TextUtils.isEmpty(sortOrder)) {
			orderBy = AppInfoProviderMetaData.DEFAULT_SORT_ORDER;
		} else {
			orderBy = sortOrder;
		}

		// The same writable handle is used for reads and writes.
		SQLiteDatabase mydb = dbHelper.getWritableDatabase();

		Cursor c = qb.query(mydb, projection, selection, selectionArgs, null,
				null, orderBy);
		// Lets the returned cursor be notified by the notifyChange calls in insert, update and
		// delete.
		c.setNotificationUri(getContext().getContentResolver(), uri);

		return c;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		SQLiteDatabase mydb = dbHelper.getWritableDatabase();
		// Same id narrowing as delete. A single-row URI limits the update to that _id plus any
		// caller filter.
		if (uriMatcher.match(uri) == TYPE_SINGLE_ITEM) {
			selection = AppInfoProviderMetaData._ID + "="
					+ ContentUris.parseId(uri)
					+ (TextUtils.isEmpty(selection) ? "" : " AND (" + selection + ")");
		}
		int count = mydb.update(AppInfoProviderMetaData.TABLENAME, values,
				selection, selectionArgs);
		if (count > 0) {
			getContext().getContentResolver().notifyChange(uri, null);
		}

		return count;
	}

}
