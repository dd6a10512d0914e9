/*
 * Caches response text per URL in one SQLite table, with an interval and an update time stored
 * beside each entry. One lazily created instance holds writable and readable handles from the
 * shared DBHelper. insertOrUpdate writes rows keyed by URL, queryData returns only the stored
 * text, queryBean rebuilds the whole record, and cleanData empties the table.
 */
package com.dradador.jl.module.sys.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.dradador.jl.data.database.DBHelper;
import com.dradador.jl.module.sys.bean.CacheBean;

public class CacheDao {
    private static final String TABLE_NAME = "CacheUpdate";

    /**
     * LONGER is not a standard SQLite type name, so these two columns get NUMERIC affinity, which
     * still stores whole long values as integers.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+"(URL TEXT PRIMARY KEY ,DATA TEXT ," +
    		"INTERVAL_TIME LONGER, UpdateTime LONGER);";

    private SQLiteDatabase sqLiteDatabase;
    private SQLiteDatabase sqLitReadDatabase;
    private static CacheDao instance;
    
    /**
     * Creates the instance on the first call and returns that same object afterwards, so any
     * Context passed on later calls is ignored.
     */
    public static CacheDao getInstance(Context context){
        if(instance==null){
            instance = new CacheDao(context);
        }
        return instance;
    }
    private CacheDao(Context context){
        sqLiteDatabase = DBHelper.getDBHelper(context).getWritableDatabase();
        sqLitReadDatabase = DBHelper.getDBHelper(context).getReadableDatabase();
    }

    //增加或者修改
    public void insertOrUpdate(CacheBean bean){
    	// A null bean, an empty URL or empty data is skipped silently, so empty payloads are never
    	// cached.
    	if(bean!=null && !TextUtils.isEmpty(bean.getUrl()) && !TextUtils.isEmpty(bean.getData())){
    		ContentValues values = new ContentValues();
    		values.put("URL", bean.getUrl());
    		values.put("DATA", bean.getData());
    		values.put("INTERVAL_TIME", bean.getIntervalTime());
    		values.put("UpdateTime", bean.getUpdateTime());
    		// replace works as insert-or-replace on the URL primary key, so a second write for the
    		// same URL overwrites the earlier row.
    		sqLiteDatabase.replace(TABLE_NAME, null, values);
    	}
    }
    
    public String queryData(String url) {
        String data = null;
        // String.valueOf turns a null url into the text "null", so such a call matches only a row
        // stored under that literal key. The method returns null when no row matches.
        Cursor cursor = sqLitReadDatabase.query(TABLE_NAME, null, "URL = ?", new String[]{String.valueOf(url)}, null, null, null);
        if(cursor.moveToNext()){
            data=cursor.getString(cursor.getColumnIndexOrThrow("DATA"));
        }
        cursor.close();
        return data;
    }
    
    public CacheBean queryBean(String url) {
    	CacheBean cb = null;
        Cursor cursor = sqLitReadDatabase.query(TABLE_NAME, null, "URL = ?", new String[]{String.valueOf(url)}, null, null, null);
        if(cursor.moveToNext()){
        	cb = new CacheBean();
        	String data=cursor.getString(cursor.getColumnIndexOrThrow("DATA"));
            long interval_time = cursor.getLong(cursor.getColumnIndexOrThrow("INTERVAL_TIME"));
            long updatetime = cursor.getLong(cursor.getColumnIndexOrThrow("UpdateTime"));
        	// Data is set only when it is non-empty. The two time columns read as 0 when they hold
        	// NULL.
        	if(!TextUtils.isEmpty(data)){
        		cb.setData(data);
        	}
        	cb.setIntervalTime(interval_time);
        	cb.setUpdateTime(updatetime);
        	cb.setUrl(url);
        }
        cursor.close();
        // Returns null when no row exists for the URL.
        return cb;
    }

    public void cleanData(){
        // A null where clause removes every row in the table.
        sqLitReadDatabase.delete(TABLE_NAME,null,null);
    }
}
