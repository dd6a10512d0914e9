/*
 * Opens the app's main SQLite database through a single shared helper. onCreate builds every
 * table, some from inline SQL and some from DDL constants on DAO classes. When the version
 * changes, onUpgrade drops the tables whose layout changed for the old version, then calls
 * onCreate again. Because every CREATE uses IF NOT EXISTS, tables that were kept stay as they are
 * and dropped ones come back with the current layout.
 */
package com.dradador.jl.data.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dradador.jl.module.appmarket.dao.AppDownloadDao;
import com.dradador.jl.module.appmarket.dao.AppInfoDao;
import com.dradador.jl.module.appmarket.dao.AppMenuDao;
import com.dradador.jl.module.matters.dao.AccidentDAO;
import com.dradador.jl.module.matters.dao.ApplyAddressDao;
import com.dradador.jl.module.matters.dao.ApplyUserDao;
import com.dradador.jl.module.matters.dao.AsyncDao;
import com.dradador.jl.module.matters.dao.CarInfoDao;
import com.dradador.jl.module.matters.dao.LawyerDao;

public class DBHelper extends SQLiteOpenHelper {

	/**
	 * Built on the first call to getDBHelper and reused after that, so it keeps the Context from
	 * that first call.
	 */
	private static DBHelper dbHelper;
	
	private static final String DBNAME = "com.dradador.jl.db";//数据库名

	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade with the old number on the next
	 * open.
	 */
	private static final int DBVERSION = 26;//数据库版本

	
	public static DBHelper getDBHelper(Context context) {
		if (dbHelper == null)
			dbHelper = new DBHelper(context);

		return dbHelper;
	}

	public DBHelper(Context context)
	{
		super(context, DBNAME, null, DBVERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(ConfiguredAppsMetaData.CREATE_TABLE);// 配置的应用
		db.execSQL("CREATE TABLE IF NOT EXISTS pap_users (_id INTEGER PRIMARY KEY AUTOINCREMENT,username VARCHAR(30),password VARCHAR(100),app_package varchar2(255),loginTime VARCHAR(20),status SMALLINT)");// 已登录用户
		db.execSQL("create table if not exists appsicon_meta(_id INTEGER PRIMARY KEY AUTOINCREMENT, appname varchar(30),packagename varchar(50),app_version SMALLINT,require_login SMALLINT,app_url TEXT,icon_url TEXT,icon_bits BLOB)");// 配置应用的图标
		db.execSQL("CREATE TABLE IF NOT EXISTS message(_id INTEGER PRIMARY KEY AUTOINCREMENT,chl_id INTEGER NOT NULL,title TEXT,content TEXT,extra TEXT,push_time TEXT,exc_time TEXT,isread INTEGER,belongto TEXT)");// 推送消息表
		db.execSQL("CREATE TABLE IF NOT EXISTS app_shortcut(APP_ID INTEGER PRIMARY KEY ,APP_NAME VARCHAR2(30), APP_PACKAGE VARCHAR2(60), APP_COMPONENT VARCHAR2(100), ICON_URL TEXT, APP_VERSION SMALLINT, APP_TYPE SMALLINT, ICON_RESOURCE INTEGER, REQUIRE_LOGIN SMALLINT, ENABLED SMALLINT);");// 快捷应用
		db.execSQL("CREATE TABLE IF NOT EXISTS pap_car(id Integer, plate VARCHAR2(20),  type VARCHAR2(20), image_url VARCHAR2(100), framenumber VARCHAR2(20), date_time long, guid VARCHAR2(100), PRIMARY KEY (plate,framenumber,guid));");// 车辆
		db.execSQL("CREATE TABLE IF NOT EXISTS driver_info(_id INTEGER,name TEXT,profile TEXT,license TEXT,car_type TEXT,score TEXT,validTime TEXT,date_time long, extra TEXT ,guid TEXT, PRIMARY KEY (license,guid));");// 驾驶人
		db.execSQL(AppDownloadDao.DB_CREATE);
		db.execSQL(AppInfoDao.DB_CREATE);
		db.execSQL(AppMenuDao.DB_CREATE);
		db.execSQL("CREATE TABLE IF NOT EXISTS grid_item(APP_ID INTEGER PRIMARY KEY ,TITLE TEXT ,APP_TYPE INTEGER, ICON INTEGER, ICON_URL TEXT, CLASS_ACTIVITY Text, VERSION INTEGER, REMOTE_VERSION INTEGER, STATUS INTEGER, SELECTED INTEGER, ORDER_ID INTEGER ,ACCESS_LEVEL INTEGER);");
		db.execSQL("CREATE TABLE IF NOT EXISTS Channels(ID INTEGER PRIMARY KEY ,TITLE TEXT ,REMARK TEXT );");//推送消息
		db.execSQL(ApplyUserDao.DB_CREATE);//当事人
		db.execSQL(CarInfoDao.DB_CREATE);//车辆
		db.execSQL("CREATE TABLE IF NOT EXISTS CacheUpdate(URL TEXT PRIMARY KEY ,DATA TEXT ,INTERVAL_TIME LONGER, UpdateTime LONGER);");//缓存
		db.execSQL("CREATE TABLE IF NOT EXISTS monitor_point(code TEXT PRIMARY KEY ,alias TEXT, lgt TEXT, lat TEXT )");
		db.execSQL(ApplyAddressDao.DB_CREATE);//当事人地址
		db.execSQL(LawyerDao.DB_CREATE);//代理人
		db.execSQL(AsyncDao.DB_CREATE);//异步事务
		db.execSQL(AccidentDAO.DB_CREATE);//事故	
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The configured-apps table is dropped on any version change, so its rows never survive an
		// upgrade.
		if (oldVersion != newVersion) {
			String tablename = ConfiguredAppsMetaData.TABLENAME;
			String sql1 = "DROP TABLE IF EXISTS " + tablename;
			
			db.execSQL(sql1);// 删除'配置的应用表'
			// Dropped without IF EXISTS, so this step needs appsicon_meta to be present for a
			// version-4 database.
			if (oldVersion == 4) {
				db.execSQL("DROP TABLE ".concat("appsicon_meta"));// 删除图标表
			}
			// version 4 has already dropped the table; it is recreated with the column in onCreate
			if(oldVersion <= 5 && oldVersion != 4){
				db.execSQL("ALTER TABLE ".concat("appsicon_meta").concat(" ADD REQUIRE_LOGIN SMALLINT DEFAULT 0"));
			}
			if(oldVersion <= 7){
				db.execSQL("DROP TABLE IF EXISTS pap_car");//删除车辆
			}
			String sql2 ="DROP TABLE IF EXISTS app_shortcut";//删除'快捷应用表'
			if(oldVersion <= 8){
				db.execSQL(sql2);
			}
			if(oldVersion <= 11){
				db.execSQL("DROP TABLE IF EXISTS Channels");//推送消息
				db.execSQL("DROP TABLE IF EXISTS pap_car");//车辆
				db.execSQL("DROP TABLE IF EXISTS driver_info");//驾驶人
			}
			// Drops the tables that the DAO-based ApplyUserDao, CarInfoDao and ApplyAddressDao
			// tables replace.
			if(oldVersion <= 16 || newVersion == 21){
				db.execSQL("DROP TABLE IF EXISTS ApplyUser");//当事人原表
				db.execSQL("DROP TABLE IF EXISTS CarInfoModule");//车辆原表
				db.execSQL("DROP TABLE IF EXISTS ApplyAddressModule");//当事人地址原表
			}
			// Example: an upgrade from 20 to 26 drops configured_apps, pap_car and driver_info
			// here, and onCreate rebuilds all three empty.
			if(oldVersion <= 23 || newVersion == 24){
				db.execSQL("DROP TABLE IF EXISTS pap_car");//车辆
				db.execSQL("DROP TABLE IF EXISTS driver_info");//驾驶人
			}
			// Must come last so that every table dropped above is recreated with the current
			// schema.
			onCreate(db);
		}
	}

}
