/*
 * Names the configured-apps table, its column names, its MIME types and its CREATE statement.
 * DBHelper runs CREATE_TABLE, and DBHelper.onUpgrade drops this table on every version change.
 * Extending BaseColumns brings in _ID, which becomes the autoincrement key.
 */
package com.dradador.jl.data.database;

import android.provider.BaseColumns;

public interface ConfiguredAppsMetaData extends BaseColumns {

	public static final String TABLENAME = "configured_apps";

	public static final String APP_NAME = "appname";
	
	public static final String PKG_NAME = "packagename";
	
	public static final String LAUNCH_CLASS_NAME = "launch_classname";
	
	public static final String ICON_RESOURCE = "icon_resource";
	
	public static final String APP_TYPE = "apptype";
	
	public static final String APP_SHOW = "app_show";

	/**
	 * Newest rows first, since the autoincrement _id grows with each insert.
	 */
	public static final String DEFAULT_SORT_ORDER = "_id desc";

	public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.pap.provider.configured_apps";

	public static final String CONTENT_TYPE_ITEM = "vnd.android.cursor.item/vnd.pap.provider.configured_apps";

	/**
	 * The statement is built from the constants above, so renaming a column constant changes the
	 * schema. "if not exists" lets it run again on a database that still has the table.
	 */
	public static final String CREATE_TABLE = "create table if not exists "+ TABLENAME + "("+ _ID +" INTEGER PRIMARY KEY AUTOINCREMENT, "+ APP_NAME + " varchar(30)"
							+ "," + PKG_NAME +" varchar(30)"
							+ ","+ LAUNCH_CLASS_NAME + " varchar(60)"
							+ ","+ ICON_RESOURCE + " integer"
							+ ","+ APP_TYPE + " smallint"
							+ ", "+ APP_SHOW + " smallint"+")";
}
