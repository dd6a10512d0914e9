/*
 * Persists app metadata in the app_info table, one row per app keyed by _id, and maps rows to and
 * from AppInfo. A lazily created singleton holds a writable and a readable handle from DBHelper.
 * Full-row reads (queryAppByAppId, queryAllApp) fetch every column and read it by position, so
 * they depend on the column order in DB_CREATE. queryAllAppItems looks columns up by name and
 * returns lighter AppItem objects. insertItem writes _id explicitly, so a record already stored
 * must go through updateItem, and queryAppById tells the two cases apart.
 */
package com.dradador.jl.module.appmarket.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dradador.jl.data.database.DBHelper;
import com.dradador.jl.module.appmarket.entity.AppInfo;
import com.dradador.jl.module.appmarket.entity.AppItem;

import java.util.ArrayList;
import java.util.List;

public class AppInfoDao {
    /**
     * 表明
     */
    private static final String TABLE_NAME = "app_info";
    /**
     * APP id
     */
    private static String KEY_ID = "_id";
    /**
     * APP 名称
     */
    private static String KEY_TITLE = "title";
    /**
     * APP 图标
     */
    private static String KEY_ICON = "icon";
    /**
     * APP 地址
     */
    private static String KEY_URL = "url";
    /**
     * 状态
     */
    private static String KEY_STATUS = "status";
    /**
     * 描述
     */
    private static String KEY_DESC = "desc";
    /**
     * 联系人
     */
    private static String KEY_CONTACT = "contact";
    /**
     * 注册时间
     */
    private static String KEY_REGTIME = "regTime";
    /**
     * 修改时间
     */
    private static String KEY_MODTIME = "modTime";
    /**
     * token
     */
    private static String KEY_TOKEN = "token";
    /**
     * 联系人方式
     */
    private static String KEY_TEL = "contactTel";
    /**
     * 展示图片
     */
    private static String KEY_IMG = "snapImg";
    /**
     * 版本号
     */
    private static String KEY_VNAME = "versionName";
    /**
     * 版本CODE
     */
    private static String KEY_VCODE = "versionCode";
    /**
     * 供应商
     */
    private static String KEY_VENDOR = "vendor";
    /**
     * 本地路径
     */
    private static String KEY_LOCALDIR = "local_dir";
    /**
     * 权限
     */
    private static String KEY_ACCESS_LEVEL = "access_level";

    /**
     * _id is INTEGER PRIMARY KEY, so it aliases the SQLite rowid and the id supplied by insertItem
     * becomes the row's key. The positional getters at indexes 0 to 16 assume this column order,
     * and adding or reordering a column here shifts every index. LONG matches none of the SQLite
     * type keywords, so regTime and modTime get numeric affinity.
     */
    public static final String DB_CREATE = "CREATE TABLE IF NOT EXISTS "
            + TABLE_NAME + "(" + KEY_ID + " INTEGER PRIMARY KEY, "
            + KEY_TITLE + " TEXT, "
            + KEY_ICON + " TEXT, "
            + KEY_URL + " TEXT, "
            + KEY_STATUS + " INTEGER, "
            + KEY_DESC + " TEXT, "
            + KEY_CONTACT + " TEXT, "
            + KEY_REGTIME + " LONG, "
            + KEY_MODTIME + " LONG, "
            + KEY_TOKEN + " TEXT, "
            + KEY_TEL + " TEXT, "
            + KEY_IMG + " TEXT, "
            + KEY_VNAME + " TEXT, "
            + KEY_VCODE + " INTEGER, "
            + KEY_VENDOR + " TEXT, "
            + KEY_LOCALDIR + " TEXT, "
            + KEY_ACCESS_LEVEL + " INTEGER)";

    /**
     * Both handles come from the same DBHelper. The writable one serves every write and every
     * query except queryAllAppItems.
     */
    private SQLiteDatabase sqLiteDatabase;
    private SQLiteDatabase sqLitReadDatabase;

    private static AppInfoDao instance;

    /**
     * The first call fixes the context used to open the database; later calls return the same
     * instance whatever context they pass.
     */
    public static AppInfoDao getInstance(Context context) {
        if (instance == null) {
            instance = new AppInfoDao(context);
        }
        return instance;
    }

    private AppInfoDao(Context context) {
        sqLiteDatabase = DBHelper.getDBHelper(context).getWritableDatabase();
        sqLitReadDatabase = DBHelper.getDBHelper(context).getReadableDatabase();
    }

    /*
     *  插入数据的方法
     */
    public int insertItem(AppInfo item) {
        // Every column is written from the item, including _id. If that id already exists the
        // primary key is violated and insert returns -1; on success it returns the new rowid,
        // which equals the given id.
        ContentValues cv = new ContentValues();
        cv.put(KEY_ID, item.getId());
        cv.put(KEY_TITLE, item.getTitle());
        cv.put(KEY_ICON, item.getIcon());
        cv.put(KEY_URL, item.getUrl());
        cv.put(KEY_STATUS, item.getStatus());
        cv.put(KEY_DESC, item.getDesc());
        cv.put(KEY_CONTACT, item.getContact());
        cv.put(KEY_REGTIME, item.getRegTime());
        cv.put(KEY_MODTIME, item.getModTime());
        cv.put(KEY_TOKEN, item.getToken());
        cv.put(KEY_TEL, item.getContactTel());
        cv.put(KEY_IMG, item.getSnapImg());
        cv.put(KEY_VNAME, item.getVersionName());
        cv.put(KEY_VCODE, item.getVersionCode());
        cv.put(KEY_VENDOR, item.getVendor());
        cv.put(KEY_LOCALDIR, item.getLocal_dir());
        cv.put(KEY_ACCESS_LEVEL, item.getAccessLevel());
        return (int) sqLiteDatabase.insert(TABLE_NAME, null, cv);
    }

    /*
     * only get app id, title, icon and url
     */
    public ArrayList<AppItem> queryAllAppItems() {
        // Reads only id, title, icon and url through the readable handle, looking columns up by
        // name, so this method does not depend on column order. An empty table gives an empty
        // list. The AppItem constructor receives icon, url, title and id in that order.
        ArrayList<AppItem> appItems = new ArrayList<AppItem>();

        String table = TABLE_NAME;
        String[] columns = new String[]{KEY_ID, KEY_TITLE, KEY_ICON, KEY_URL};
        Cursor cursor = sqLitReadDatabase.query(table, columns, null, null, null, null, null);
        while (cursor != null && cursor.moveToNext()) {
            int app_id = cursor
                    .getInt(cursor.getColumnIndexOrThrow(AppInfoDao.KEY_ID));
            String title = cursor.getString(cursor
                    .getColumnIndexOrThrow(AppInfoDao.KEY_TITLE));
            String url = cursor.getString(cursor
                    .getColumnIndexOrThrow(AppInfoDao.KEY_URL));
            String imgUrl = cursor.getString(cursor
                    .getColumnIndexOrThrow(AppInfoDao.KEY_ICON));
            appItems.add(new AppItem(imgUrl, url, title, app_id));
        }
        if (cursor != null) {
            cursor.close();
        }
        return appItems;
    }

    /**
     * Overwrites every column of the row whose _id equals item.getId(). It returns the number of
     * rows changed: 1 when that id exists, 0 when it does not, and in that case nothing is
     * inserted.
     */
    public int updateItem(AppInfo item) {
        ContentValues cv = new ContentValues();
        cv.put(KEY_ID, item.getId());
        cv.put(KEY_TITLE, item.getTitle());
        cv.put(KEY_ICON, item.getIcon());
        cv.put(KEY_URL, item.getUrl());
        cv.put(KEY_STATUS, item.getStatus());
        cv.put(KEY_DESC, item.getDesc());
        cv.put(KEY_CONTACT, item.getContact());
        cv.put(KEY_REGTIME, item.getRegTime());
        cv.put(KEY_MODTIME, item.getModTime());
        cv.put(KEY_TOKEN, item.getToken());
        cv.put(KEY_TEL, item.getContactTel());
        cv.put(KEY_IMG, item.getSnapImg());
        cv.put(KEY_VNAME, item.getVersionName());
        cv.put(KEY_VCODE, item.getVersionCode());
        cv.put(KEY_VENDOR, item.getVendor());
        cv.put(KEY_LOCALDIR, item.getLocal_dir());
        cv.put(KEY_ACCESS_LEVEL, item.getAccessLevel());
        return sqLiteDatabase.update(TABLE_NAME, cv, KEY_ID.concat("=?"), new String[]{String.valueOf(item.getId())});
    }

    /**
     * 根据ID判断数据库中是否有该条记录
     */
    public int queryAppById(int id) {
        // Because _id is the primary key, the returned row count is 1 when the record exists and 0
        // otherwise. The cursor is closed in finally even if the query throws.
        Cursor cursor = null;
        int count = 0;
        try {
            cursor = sqLiteDatabase.query(TABLE_NAME, null, KEY_ID.concat("=?"), new String[]{String.valueOf(id)}, null, null, null);
            count = cursor.getCount();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    /**
     * 获取数据库所有apk的id
     */
    public List<Integer> queryAllIds() {
        // Unlike AppDownloadDao.queryAll, no rows gives an empty list rather than null.
        Cursor cursor = null;
        try {
            List<Integer> result = new ArrayList<Integer>();
            cursor = sqLiteDatabase.query(TABLE_NAME, new String[]{KEY_ID}, null, null,
                    null, null, null);
            if (!cursor.moveToFirst()) { // 未查询到结果
                return result;
            }

            do {
                // _id is read as a long and narrowed to int to fit the Integer list.
                result.add((int) cursor.getLong(0));
            } while (cursor.moveToNext());

            return result;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 根据APPID 查询APP 对象
     */
    public AppInfo queryAppByAppId(int appid) {
        // When no row matches, the AppInfo comes back as freshly constructed with no setter
        // called, so absence can't be told from the result alone. Being an int, appid adds only
        // digits and an optional minus sign to the selection; for example 42 gives "_id=42".
        AppInfo info = new AppInfo();
        Cursor cursor = sqLiteDatabase.query(TABLE_NAME, null, KEY_ID + "=" + appid, null, null, null, null);
        if (cursor.moveToNext()) {
            // Indexes follow the DB_CREATE order. For example, 7 and 8 are regTime and modTime,
            // read as longs.
            info.setId(cursor.getInt(0));
            info.setTitle(cursor.getString(1));
            info.setIcon(cursor.getString(2));
            info.setUrl(cursor.getString(3));
            info.setStatus(cursor.getInt(4));
            info.setDesc(cursor.getString(5));
            info.setContact(cursor.getString(6));
            info.setRegTime(cursor.getLong(7));
            info.setModTime(cursor.getLong(8));
            info.setToken(cursor.getString(9));
            info.setContactTel(cursor.getString(10));
            info.setSnapImg(cursor.getString(11));
            info.setVersionName(cursor.getString(12));
            info.setVersionCode(cursor.getInt(13));
            info.setVendor(cursor.getString(14));
            info.setLocal_dir(cursor.getString(15));
            info.setAccessLevel(cursor.getInt(16));
        }
        cursor.close();
        return info;
    }

    /**
     * 获取数据库所有apk的info
     */
    public List<AppInfo> queryAllApp() {
        Cursor cursor = null;
        try {
            // No orderBy is passed, so rows come in whatever order SQLite returns them. An empty
            // table returns the empty list.
            List<AppInfo> result = new ArrayList<AppInfo>();
            cursor = sqLiteDatabase.query(TABLE_NAME, null, null, null,
                    null, null, null);
            if (!cursor.moveToFirst()) { // 未查询到结果
                return result;
            }

            do {
                AppInfo item = new AppInfo();
                item.setId(cursor.getInt(0));
                item.setTitle(cursor.getString(1));
                item.setIcon(cursor.getString(2));
                item.setUrl(cursor.getString(3));
                item.setStatus(cursor.getInt(4));
                item.setDesc(cursor.getString(5));
                item.setContact(cursor.getString(6));
                item.setRegTime(cursor.getLong(7));
                item.setModTime(cursor.getLong(8));
                item.setToken(cursor.getString(9));
                item.setContactTel(cursor.getString(10));
                item.setSnapImg(cursor.getString(11));
                item.setVersionName(cursor.getString(12));
                item.setVersionCode(cursor.getInt(13));
                item.setVendor(cursor.getString(14));
                item.setLocal_dir(cursor.getString(15));
                item.setAccessLevel(cursor.getInt(16));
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
     * The id string is bound to _id=?. The result is the number of rows removed, 0 when none
     * match.
     */
    public int deleteById(String id) {
        return sqLiteDatabase.delete(TABLE_NAME, KEY_ID.concat("=?"), new String[]{id});
    }
}
