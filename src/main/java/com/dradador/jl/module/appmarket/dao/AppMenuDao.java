/*
 * Keeps each app's menu tree in the single app_menu table, where group rows and item rows share
 * one schema. A group row has groutId 0; an item row holds its group's _id in groutId.
 * getMenuGroups rebuilds the tree by querying an app's groups and then, for each group, its items.
 * The singleton writes through a writable handle and reads through a readable one.
 */
package com.dradador.jl.module.appmarket.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dradador.jl.data.database.DBHelper;
import com.dradador.jl.module.appmarket.entity.MenuGroup;
import com.dradador.jl.module.appmarket.entity.MenuItem;

import java.util.ArrayList;

public class AppMenuDao {
	public static final String TABLE_NAME = "app_menu";

	private static String KEY_ID = "_id";

	private static String KEY_APPID = "appId";

	private static String KEY_TITLE = "title";

	private static String KEY_URL = "url";

	private static String KEY_SORT = "sort";

	private static String KEY_TYPE = "type";

	private static String KEY_GROUPID = "groutId";

	private static String KEY_ICON = "icon";

	public static String DB_CREATE = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
			+ KEY_APPID + " INTEGER," + KEY_TITLE + " TEXT, "
			+ KEY_URL + " TEXT, "
			+ KEY_SORT + " INTEGER, "
			+ KEY_TYPE + " INTEGER, "
			+ KEY_ICON + " TEXT, "
			+ KEY_GROUPID + " INTEGER)";

	private SQLiteDatabase sqLiteDatabase;
	private SQLiteDatabase sqLiteReadDatabase;

	private static AppMenuDao instance;

	private AppMenuDao(Context context) {
		sqLiteDatabase = DBHelper.getDBHelper(context).getWritableDatabase();
        sqLiteReadDatabase = DBHelper.getDBHelper(context).getReadableDatabase();
	}
	
	public static AppMenuDao getInstance(Context context) {
		if (instance == null) {
			instance = new AppMenuDao(context);
		}
		return instance;
	}
	
	public void insertMenuGroup(MenuGroup menu){
		ContentValues cv = new ContentValues();
		cv.put(KEY_ID, menu.getId());
		cv.put(KEY_APPID, menu.getAppId());
		cv.put(KEY_TITLE, menu.getTitle());
		// A null url is stored as an empty string, so rows written here read back with a non-null
		// url.
		cv.put(KEY_URL, menu.getUrl() == null ? "":menu.getUrl());
		cv.put(KEY_SORT, menu.getSort());
		cv.put(KEY_TYPE, menu.getType());
		// 0 marks this row as a group; no icon is stored for groups.
		cv.put(KEY_GROUPID, 0);	
		
		// insert returns the new rowid, or -1 on failure such as a duplicate _id. The value is
		// only logged.
		Long id = sqLiteDatabase.insert(TABLE_NAME, null, cv);
		Log.e("flo", "insert===>" + id);
	}

	public void insertMenuItem(MenuItem menu){
		ContentValues cv = new ContentValues();
		cv.put(KEY_ID, menu.getId());
		cv.put(KEY_APPID, menu.getAppId());
		cv.put(KEY_TITLE, menu.getTitle());
		cv.put(KEY_URL, menu.getUrl() == null ? "":menu.getUrl());
		cv.put(KEY_SORT, menu.getSort());
		cv.put(KEY_TYPE, menu.getType());
		// getMenuGroups finds this item only if the group id is the _id of a row written by
		// insertMenuGroup for the same appId.
		cv.put(KEY_GROUPID, menu.getGroupId());
		cv.put(KEY_ICON, menu.getIcon());
		
		Long id = sqLiteDatabase.insert(TABLE_NAME, null, cv);
		Log.e("flo", "insert===>" + id);
	}
	
	/**
	 * Matches on appId, so both group rows and item rows of the app are removed. The result is the
	 * count.
	 */
	public int deleteMenuByAppId(int id){
		 return sqLiteDatabase.delete(TABLE_NAME, KEY_APPID.concat("=?"), new String[] { 
					String.valueOf(id) 
			});
	}
		
	public ArrayList<MenuGroup> getMenuGroups(int id) {
		ArrayList<MenuGroup> menuGoups = new ArrayList<MenuGroup>();
		// Group rows of the app, ordered by sort. Being an int, id adds only digits and an
		// optional minus sign to the selection.
		Cursor groupCursor = sqLiteReadDatabase.query(TABLE_NAME, null, KEY_APPID + "= " + id + " and " + KEY_GROUPID + "= 0", null, null, null, KEY_SORT, null);
		groupCursor.getCount();
		
		while (groupCursor != null && groupCursor.moveToNext()) {
			MenuGroup menuGroup = new MenuGroup();
			int groupId = groupCursor.getInt(groupCursor
					.getColumnIndexOrThrow(KEY_ID));
			menuGroup.setId(groupId);
			menuGroup.setAppId(groupCursor.getInt(groupCursor.getColumnIndexOrThrow(KEY_APPID)));
			menuGroup.setTitle(groupCursor.getString(groupCursor
					.getColumnIndexOrThrow(KEY_TITLE)));
			menuGroup.setUrl(groupCursor.getString(groupCursor
					.getColumnIndexOrThrow(KEY_URL)));
			menuGroup.setSort(groupCursor.getInt(groupCursor
					.getColumnIndexOrThrow(KEY_SORT)));
			menuGroup.setType(groupCursor.getInt(groupCursor
					.getColumnIndexOrThrow(KEY_TYPE)));
			
			ArrayList<MenuItem> menuItems = new ArrayList<MenuItem>();
			// Items of this group, also ordered by sort. For example, for app 5, a group row with
			// _id 10 collects every row with appId 5 and groutId 10.
			Cursor itemCursor = sqLiteReadDatabase.query(TABLE_NAME, null, KEY_APPID + " = " + id + " and " + KEY_GROUPID + " = " +groupId , null, null, null, KEY_SORT, null);
			
			while (itemCursor != null && itemCursor.moveToNext()){
				MenuItem menuItem = new MenuItem();
				// Column indexes come from groupCursor. Both cursors select every column of the
				// same table, so the indexes also fit itemCursor.
				menuItem.setId(itemCursor
					.getInt(groupCursor.getColumnIndexOrThrow(KEY_ID)));
				menuItem.setAppId(itemCursor.getInt(
						groupCursor.getColumnIndexOrThrow(KEY_APPID)));
				menuItem.setGroupId(itemCursor.getInt(
						groupCursor.getColumnIndexOrThrow(KEY_GROUPID)));
				menuItem.setIcon(itemCursor.getString(
						itemCursor.getColumnIndexOrThrow(KEY_ICON)));
				menuItem.setTitle(itemCursor.getString(
						groupCursor.getColumnIndexOrThrow(KEY_TITLE)));
				menuItem.setUrl(itemCursor.getString(
						groupCursor.getColumnIndexOrThrow(KEY_URL)));
				menuItem.setSort(itemCursor.getInt(
						groupCursor.getColumnIndexOrThrow(KEY_SORT)));
				menuItem.setType(itemCursor.getInt(
						groupCursor.getColumnIndexOrThrow(KEY_TYPE)));
				menuItems.add(menuItem);
			}
			menuGroup.setMenus(menuItems);
			menuGoups.add(menuGroup);
			// Closed per group, so at most one item cursor is open alongside groupCursor.
			if (itemCursor != null){
				itemCursor.close();
			}
		}
		if (groupCursor != null){
			groupCursor.close();
		}
		return menuGoups;
	}
}
