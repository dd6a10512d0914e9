/*
 * Declares the account table's schema, column names, content URI and MIME types that
 * PapAccountProvider uses, with _ID supplied by BaseColumns.
 */
package com.dradador.jl.data.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public interface PapAccountMetaData extends BaseColumns{
	public static final String AUTHORIY = "com.dradador.jl.provider.PapAccountProvider";
	
	public static final int DATABASE_VERSION = 1;
	public static final String TABLE_NAME = "pap_users";
	
	public static final Uri CONTENT_URI = Uri.parse("content://"+AUTHORIY+ "/"+ TABLE_NAME);
	
	public static final String PACKAGE_NAME = "app_package";  //所属app
	public static final String USERNAME = "username"; //用户名
	public static final String PASSWORD = "password"; //密码
	public static final String LOGIN_TIME = "loginTime"; // 登陆时间
	public static final String STATUS = "status";  // 状态
	
	
	public static final String DEFAULT_SORT_ORDER = "_id desc"; //默认的排序方式  ，这是是逆序排列
	
	/**
	 * IF NOT EXISTS makes the statement do nothing when the table is already present, and _id is
	 * assigned automatically on each insert.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+ TABLE_NAME +" ("+ _ID +" INTEGER PRIMARY KEY AUTOINCREMENT," 
	+ USERNAME + " VARCHAR(30)," 
	+ PASSWORD + " VARCHAR(100),"
	+ PACKAGE_NAME + " varchar2(255)," 
	+ LOGIN_TIME + " VARCHAR(20)," 
	+ STATUS +" SMALLINT)";
	
	public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.papaccount.user";
	public static final String CONTENT_TYPE_ITEM = "vnd.android.cursor.item/vnd.papaccount.user";
}
