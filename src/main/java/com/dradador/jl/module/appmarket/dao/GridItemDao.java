/*
 * Stores GridItem rows in the SQLite table grid_item through a singleton that holds a writable and
 * a readable database handle. insertItem writes a full row. The query methods rebuild GridItems
 * from rows filtered on SELECTED, and they turn the stored activity class name back into a Class.
 * updateData rewrites the selection flag and display order from two lists, updateItem rewrites one
 * row's fields, and deletItemById removes a row by APP_ID.
 */
package com.dradador.jl.module.appmarket.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dradador.jl.data.database.DBHelper;
import com.dradador.jl.module.apps.bean.GridItem;

import java.util.ArrayList;

public class GridItemDao {

    /**
     * 表名
     */
    private static final String TABLE_NAME = "grid_item";
    /**
     * Created on the first getInstance call and kept from then on, so later calls ignore the
     * Context they pass.
     */
    private static GridItemDao instance;

    /**
     * APP_ID is declared INTEGER PRIMARY KEY, so in SQLite it is the rowid itself, and inserting
     * an APP_ID that already exists fails instead of adding a second row.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS grid_item(APP_ID INTEGER PRIMARY KEY ,TITLE TEXT ,APP_TYPE INTEGER, ICON INTEGER, ICON_URL TEXT, CLASS_ACTIVITY Text, VERSION INTEGER, REMOTE_VERSION INTEGER, STATUS INTEGER, SELECTED INTEGER, ORDER_ID INTEGER ,ACCESS_LEVEL INTEGER);";

    private SQLiteDatabase sqLiteDatabase;
    private SQLiteDatabase sqLitReadDatabase;

    public static GridItemDao getInstance(Context context) {
        if (instance == null) {
            instance = new GridItemDao(context);
        }
        return instance;
    }

    /**
     * Both handles come from the same DBHelper. Writes go through sqLiteDatabase and queries go
     * through sqLitReadDatabase.
     */
    private GridItemDao(Context context) {
        sqLiteDatabase = DBHelper.getDBHelper(context).getWritableDatabase();
        sqLitReadDatabase = DBHelper.getDBHelper(context).getReadableDatabase();
    }

    /**
     * 插入一条记录
     * @param item Item对象
     * @return 返回Id
     */
    public int insertItem(GridItem item) {
        ContentValues cv = new ContentValues();
        cv.put("APP_ID", item.getApp_id());
        cv.put("TITLE", item.getTitle());
        cv.put("APP_TYPE", item.getAppType());
        cv.put("ICON", item.getIcon());
        cv.put("ICON_URL", item.getIcon_url());
        // Stores the plain name, e.g. "com.x.Foo". The update methods store Class.toString(), e.g.
        // "class com.x.Foo", so readers must accept both forms. A plugin has no activity: "" is
        // stored, which the readers fail to load as a class and leave unset.
        cv.put("CLASS_ACTIVITY", item.getModuleActivity() == null ? "" : item.getModuleActivity().getName());
        cv.put("SELECTED", item.getSelected());
        cv.put("ORDER_ID", item.getOrderId());
        cv.put("VERSION", item.getVersion());
        cv.put("STATUS", item.getStatus());
        cv.put("REMOTE_VERSION", item.getRemoteVersion());
        cv.put("ACCESS_LEVEL", item.getAccessLevel());
        // SQLiteDatabase.insert returns the new rowid, which here equals APP_ID, or -1 when the
        // insert fails, for example on a duplicate APP_ID. The long result is narrowed to int.
        return (int) sqLiteDatabase.insert(TABLE_NAME, null, cv);
    }


    /**
     * 功能简述: 获得第一条被选择的数据（参数id未被使用）
     */
    public GridItem queryById(int id) {
        Cursor cursor = sqLitReadDatabase.query
                ("grid_item", null, "SELECTED=1", null, null, null, null);
        GridItem item = null;
        // With no ORDER BY this takes whichever SELECTED=1 row SQLite returns first, and it
        // returns null when no row is selected. STATUS, VERSION and REMOTE_VERSION are not read.
        if (cursor.moveToNext()) {
            item = new GridItem();
            item.setApp_id(cursor.getInt(cursor.getColumnIndexOrThrow("APP_ID")));
            item.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("TITLE")));
            item.setAppType(cursor.getInt(cursor.getColumnIndexOrThrow("APP_TYPE")));
            item.setIcon_url(cursor.getString(cursor.getColumnIndexOrThrow("ICON_URL")));
            item.setAccessLevel(cursor.getInt(cursor.getColumnIndexOrThrow("ACCESS_LEVEL")));
            try {
                String class_name = cursor.getString(cursor.getColumnIndexOrThrow("CLASS_ACTIVITY"));
                // Strips the prefix that Class.toString() writes, so "class com.x.Foo" becomes
                // "com.x.Foo", while a plain "com.x.Foo" passes through unchanged.
                if (class_name.contains("class")) {
                    class_name = class_name.replaceFirst("class", "").trim();
                }
                item.setModuleActivity(Class.forName(class_name));
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            item.setIcon(cursor.getInt(cursor.getColumnIndexOrThrow("ICON")));
            item.setSelected(cursor.getInt(cursor.getColumnIndexOrThrow("SELECTED")));
            item.setOrderId(cursor.getInt(cursor.getColumnIndexOrThrow("ORDER_ID")));
        }
        cursor.close();
        return item;
    }

    /**
     * 功能简述: 获得全部被选择的应用
     */
    public ArrayList<GridItem> queryALLSelcted() {
        // Rows come back sorted by ORDER_ID ascending, which are the positions updateData writes.
        // Each item is marked deletable and selected, and the list is empty when nothing is
        // selected.
        ArrayList<GridItem> selectList = new ArrayList<GridItem>();
        Cursor cursor = sqLitReadDatabase.query
                (TABLE_NAME, null, "SELECTED=1", null, null, null, "ORDER_ID");
        while (cursor != null && cursor.moveToNext()) {
            GridItem item = new GridItem();
            item.setApp_id(cursor.getInt(cursor.getColumnIndexOrThrow("APP_ID")));
            item.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("TITLE")));
            item.setAppType(cursor.getInt(cursor.getColumnIndexOrThrow("APP_TYPE")));
            item.setIcon_url(cursor.getString(cursor.getColumnIndexOrThrow("ICON_URL")));
            item.setStatus(cursor.getInt(cursor.getColumnIndexOrThrow("STATUS")));
            item.setVersion(cursor.getInt(cursor.getColumnIndexOrThrow("VERSION")));
            item.setRemoteVersion(cursor.getInt(cursor.getColumnIndexOrThrow("REMOTE_VERSION")));
            item.setAccessLevel(cursor.getInt(cursor.getColumnIndexOrThrow("ACCESS_LEVEL")));
            item.setDeleteble(true);
            try {
                String class_name = cursor.getString(cursor.getColumnIndexOrThrow("CLASS_ACTIVITY"));
                if (class_name.contains("class")) {
                    class_name = class_name.replaceFirst("class", "").trim();
                }
                item.setModuleActivity(Class.forName(class_name));
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            item.setIcon(cursor.getInt(cursor.getColumnIndexOrThrow("ICON")));
            item.setSelected(1);
            item.setOrderId(cursor.getInt(cursor.getColumnIndexOrThrow("ORDER_ID")));
            selectList.add(item);
        }
        cursor.close();
        return selectList;
    }

    /**
     * 功能简述: 获取没有被选择的全部应用
     */
    public ArrayList<GridItem> queryNotSelcted() {
        // Unlike queryALLSelcted, this method does not read STATUS, VERSION or REMOTE_VERSION and
        // does not set deletable, so those fields keep whatever a new GridItem starts with.
        ArrayList<GridItem> notSelectList = new ArrayList<GridItem>();
        Cursor cursor = sqLitReadDatabase.query
                (TABLE_NAME, null, "SELECTED=0", null, null, null, "ORDER_ID");
        while (cursor != null && cursor.moveToNext()) {
            GridItem item = new GridItem();
            item.setApp_id(cursor.getInt(cursor.getColumnIndexOrThrow("APP_ID")));
            item.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("TITLE")));
            item.setAppType(cursor.getInt(cursor.getColumnIndexOrThrow("APP_TYPE")));
            item.setIcon_url(cursor.getString(cursor.getColumnIndexOrThrow("ICON_URL")));
            item.setIcon(cursor.getInt(cursor.getColumnIndexOrThrow("ICON")));
            item.setAccessLevel(cursor.getInt(cursor.getColumnIndexOrThrow("ACCESS_LEVEL")));
            try {
                String class_name = cursor.getString(cursor.getColumnIndexOrThrow("CLASS_ACTIVITY"));
                if (class_name.contains("class")) {
                    class_name = class_name.replaceFirst("class", "").trim();
                }
                item.setModuleActivity(Class.forName(class_name));
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            item.setSelected(0);
            item.setOrderId(cursor.getInt(cursor.getColumnIndexOrThrow("ORDER_ID")));
            notSelectList.add(item);
        }
        cursor.close();
        return notSelectList;
    }


    /**
     * Rewrites each listed row's display fields, SELECTED flag and ORDER_ID, and leaves VERSION,
     * REMOTE_VERSION and STATUS as stored. Rows are matched by APP_ID, so an item with no existing
     * row changes nothing, and an app in neither list keeps its old flag and order.
     */
    public void updateData(ArrayList<GridItem> selectList, ArrayList<GridItem> notSelectList) {
        for (int i = 0; i < selectList.size(); i++) {
            GridItem item = selectList.get(i);
            ContentValues cv = new ContentValues();
            cv.put("APP_ID", item.getApp_id());
            cv.put("TITLE", item.getTitle());
            cv.put("APP_TYPE", item.getAppType());
            cv.put("ICON", item.getIcon());
            cv.put("ICON_URL", item.getIcon_url());
            cv.put("ACCESS_LEVEL", item.getAccessLevel());
            // When the item has no activity, the column is left out of the update and keeps its
            // stored value.
            if (item.getModuleActivity() != null) {
                cv.put("CLASS_ACTIVITY", item.getModuleActivity().toString());
            }
            cv.put("SELECTED", 1);
            // ORDER_ID is the index within its own list, so both lists start at 0: selected [A, B]
            // become 0 and 1, and not-selected [C] becomes 0.
            cv.put("ORDER_ID", i);
            sqLiteDatabase.update(TABLE_NAME, cv, "APP_ID=" + item.getApp_id(), null);
        }
        for (int i = 0; i < notSelectList.size(); i++) {
            GridItem item = notSelectList.get(i);
            ContentValues cv = new ContentValues();
            cv.put("APP_ID", item.getApp_id());
            cv.put("TITLE", item.getTitle());
            cv.put("APP_TYPE", item.getAppType());
            cv.put("ICON", item.getIcon());
            cv.put("ICON_URL", item.getIcon_url());
            cv.put("ACCESS_LEVEL", item.getAccessLevel());
            if (item.getModuleActivity() != null) {
                cv.put("CLASS_ACTIVITY", item.getModuleActivity().toString());
            }
            cv.put("SELECTED", 0);
            cv.put("ORDER_ID", i);
            sqLiteDatabase.update(TABLE_NAME, cv, "APP_ID=" + item.getApp_id(), null);
        }
    }

    /**
     * A null item is ignored. ORDER_ID is not written, so the row keeps its place, and SELECTED is
     * taken from the item rather than forced to 0 or 1.
     */
    public void updateItem(GridItem item) {
        if (item != null) {
            ContentValues cv = new ContentValues();
            cv.put("APP_ID", item.getApp_id());
            cv.put("TITLE", item.getTitle());
            cv.put("APP_TYPE", item.getAppType());
            cv.put("ICON", item.getIcon());
            cv.put("ICON_URL", item.getIcon_url());
            cv.put("VERSION", item.getVersion());
            cv.put("REMOTE_VERSION", item.getRemoteVersion());
            cv.put("STATUS", item.getStatus());
            cv.put("ACCESS_LEVEL", item.getAccessLevel());
            cv.put("SELECTED", item.getSelected());
            if (item.getModuleActivity() != null) {
                cv.put("CLASS_ACTIVITY", item.getModuleActivity().toString());
            }
            sqLiteDatabase.update(TABLE_NAME, cv, "APP_ID=" + item.getApp_id(), null);
        }
    }

    public void deletItemById(String id) {
        // The id is bound as a text argument. Because the APP_ID column has INTEGER affinity,
        // SQLite converts a numeric string such as "5" before comparing.
        sqLiteDatabase.delete(TABLE_NAME, "APP_ID=?", new String[]{String.valueOf(id)});
    }
}
