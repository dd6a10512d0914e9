/*
 * Stores downloaded app entries (icon, title, url) in the local_app table and reads them back as
 * AppItem objects. One lazily created instance opens the writable database through DBHelper and
 * serves both queryAll and insertItem.
 */
package com.dradador.jl.module.appmarket.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dradador.jl.data.database.DBHelper;
import com.dradador.jl.module.appmarket.entity.AppItem;

import java.util.ArrayList;
import java.util.List;

public class AppDownloadDao {
    private static String DB_TABLE = "local_app";
    private static String KEY_ID = "id";
    private static String KEY_ICON = "icon";
    private static String KEY_TITLE = "title";
    private static String KEY_URL = "url";

    /**
     * The key is the pair of title and url, so SQLite rejects a second row with the same pair. id
     * is a plain integer column, not a rowid alias.
     */
    public static String DB_CREATE = "CREATE TABLE IF NOT EXISTS " + DB_TABLE + "("
            + KEY_ID + " INTEGER ,"
            + KEY_ICON + " TEXT,"
            + KEY_TITLE + " TEXT,"
            + KEY_URL + " TEXT, PRIMARY KEY (" + KEY_TITLE + ","
            + KEY_URL + ") )";

    private SQLiteDatabase sqLiteDatabase;
    private static AppDownloadDao instance;

    private AppDownloadDao(Context context) {
        sqLiteDatabase = DBHelper.getDBHelper(context).getWritableDatabase();
    }

    /**
     * The first call fixes the context used to open the database; later calls get the same
     * instance whatever context they pass.
     */
    public static AppDownloadDao getInstance(Context context) {
        if (instance == null) {
            instance = new AppDownloadDao(context);
        }
        return instance;
    }

    public List<AppItem> queryAll() {
        Cursor cursor = null;
        try {
            List<AppItem> result = new ArrayList<AppItem>();
            cursor = sqLiteDatabase.query(DB_TABLE, null, null, null,
                    null, null, null);
            // An empty table yields null, not an empty list, so callers must check for null.
            if (!cursor.moveToFirst()) { // 未查询到结果
                return null;
            }

            do {
                AppItem item = new AppItem();
                // Positional reads rely on the column order in DB_CREATE: id, icon, title, url.
                item.setId(cursor.getInt(0));
                item.setIcon(cursor.getString(1));
                item.setTitle(cursor.getString(2));
                item.setUrl(cursor.getString(3));
                result.add(item);
            } while (cursor.moveToNext());

            return result;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * id is not put, so the stored id stays NULL. The result is the new rowid, or -1 when the
     * insert fails (for example on a duplicate title and url pair), narrowed to int.
     */
    public int insertItem(AppItem item) {
        ContentValues cv = new ContentValues();
        cv.put(KEY_ICON, item.getIcon());
        cv.put(KEY_URL, item.getUrl());
        cv.put(KEY_TITLE, item.getTitle());
        return (int) sqLiteDatabase.insert(DB_TABLE, null, cv);
    }
}
