/*
 * Keeps app shortcuts in the SQLite table app_shortcut and tells registered observers about each
 * change. Reads turn rows into Shortcut objects through shortcutFromCursor. Writes match a row on
 * the four columns name, package, version and type, then broadcast an "add", "update" or "remove"
 * event. All callers share one static observable, so an observer registered anywhere hears changes
 * made by any caller.
 */
package com.dradador.jl.common.utils;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dradador.jl.data.database.DBHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 设计一个快捷方式管理
 *
 */
public class ShortcutManager {

    /**
     * Single shared event source; each notification it sends is an Object[] of {action string,
     * Shortcut}.
     */
    private static ShortcutObservable mShortcutResource = new ShortcutObservable();

    /**
     * 注册应用快捷方式变更消息通知
     * 
     * @param observer
     */
    public static void addShortcutObserver(Observer observer) {
        mShortcutResource.addObserver(observer);
    }

    /**
     * 移除应用快捷方式变更消息通知
     * 
     * @param observer
     */
    public static void removeShortcutObserver(Observer observer) {
        mShortcutResource.deleteObserver(observer);
    }

    /**
     * Returns the first row whose name, package, version and type all match, or null when none
     * does. For example, version 12 and appType 2 are bound as the selection strings "12" and "2".
     */
    public static Shortcut loadShortcut(Context context, String appname, String pkgname,
            int version, int appType) {
        Shortcut shortcut = null;
        SQLiteDatabase database = DBHelper.getDBHelper(context).getWritableDatabase();
        Cursor cursor = database
                .query(SHORTCUT_TABLE_NAME, null,
                        "APP_NAME=? AND APP_PACKAGE=? AND APP_VERSION=? AND APP_TYPE=?",
                        new String[] {
                                appname, pkgname, String.valueOf(version), String.valueOf(appType)
                        }, null, null, null);
        // Any further rows with the same key are ignored, and the cursor is closed on both paths.
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                shortcut = shortcutFromCursor(cursor);
            }
            cursor.close();
        }

        return shortcut;
    }

    /**
     * 加载所有已经存在的快捷方式
     * 
     * @param context
     * @return
     */
    public final static List<Shortcut> getShortcuts(Context context) {
        // Stays null only if the query gives no cursor; an empty table yields an empty list
        // instead.
        List<Shortcut> shortcutApps = null;
        SQLiteDatabase database = DBHelper.getDBHelper(context).getWritableDatabase();
        Cursor cursor = database.query(SHORTCUT_TABLE_NAME, null, null, null, null, null, null);
        if (cursor != null) {
            shortcutApps = new ArrayList<>(cursor.getCount());
            // A fresh cursor starts before the first row, so moveToNext visits every row,
            // including the first.
            while (cursor.moveToNext()) {
                Shortcut shortcut = shortcutFromCursor(cursor);
                shortcutApps.add(shortcut);
            }
            cursor.close();
        }
        return shortcutApps;
    }

    /**
     * Rewrites name, icon URL, login flag and enabled flag for the row with the same four-part
     * key. Package, version, type, icon resource and component are left untouched.
     */
    public final static void updateShortcutStatus(Context context, Shortcut appshortcut) {
        SQLiteDatabase database = DBHelper.getDBHelper(context).getWritableDatabase();
        ContentValues value = new ContentValues(8);
        value.put(SHORTCUT_APPNAME, appshortcut.getAppName());
        value.put(SHORTCUT_ICON_URL, appshortcut.getIconUrl());
        value.put(SHORTCUT_REQUIRE_LOGIN, appshortcut.isRequireLogin());
        // Enabled is written as 1 or 0 so that shortcutFromCursor can read it back with a 1 ==
        // comparison.
        value.put(SHORTCUT_ENABLED, appshortcut.isEnabled() ? 1 : 0);
        database.update(SHORTCUT_TABLE_NAME, value,
                "APP_NAME=? AND APP_PACKAGE=? AND APP_VERSION=? AND APP_TYPE=?", new String[] {
                        appshortcut.getAppName(), appshortcut.getPackageName(),
                        String.valueOf(appshortcut.getVersion()),
                        String.valueOf(appshortcut.getAppType())
                });

        // Observers get "update" even when no stored row matched the key.
        notifyUpdateShortcut(context, appshortcut);

    }

    /**
     * 从数据库中移除一个快捷方式
     * 
     * @param context
     * @param appshortcut
     */
    public final static void removeAppShortcut(Context context, Shortcut appshortcut) {
        SQLiteDatabase database = DBHelper.getDBHelper(context).getWritableDatabase();
        database.delete(SHORTCUT_TABLE_NAME,
                "APP_NAME=? AND APP_PACKAGE=? AND APP_VERSION=? AND APP_TYPE=?", new String[] {
                        appshortcut.getAppName(), appshortcut.getPackageName(),
                        String.valueOf(appshortcut.getVersion()),
                        String.valueOf(appshortcut.getAppType())
                });
        // The "remove" event is sent whether or not a row was deleted.
        notifyRemoveShortcut(context, appshortcut);
    }

    /**
     * 添加应用快捷方式
     * 
     * @param context
     * @param appshortcut
     */
    public final static void addAppShortcut(Context context, Shortcut appshortcut) {
        // A shortcut with the same key is treated as a re-add: its stored row is refreshed instead
        // of a second row being inserted.
        Shortcut originalShortcut = loadShortcut(context, appshortcut.getAppName(),
                appshortcut.getPackageName(), appshortcut.getVersion(), appshortcut.getAppType());
        if (originalShortcut != null) {
            // Re-adding always re-enables the shortcut and replaces its icon, URL, component and
            // login flag with the incoming values. App ID and enabled state from the argument are
            // not used here.
            originalShortcut.setEnabled(true);
            originalShortcut.setIconResource(appshortcut.getIconResource());
            originalShortcut.setIconUrl(appshortcut.getIconUrl());
            originalShortcut.setLaunchComponent(appshortcut.getLauchComponent());
            originalShortcut.setRequireLogin(appshortcut.isRequireLogin());
            SQLiteDatabase database = DBHelper.getDBHelper(context).getWritableDatabase();
            ContentValues value = new ContentValues(2);
            value.put(SHORTCUT_ICON_RESOURCE, originalShortcut.getIconResource());
            ComponentName component = originalShortcut.getLauchComponent();
            // A null component is stored as NULL, which shortcutFromCursor skips when it reads the
            // row back.
            value.put(SHORTCUT_COMPONENT, component != null ? component.flattenToString() : null);
            database.update(SHORTCUT_TABLE_NAME, value,
                    "APP_NAME=? AND APP_PACKAGE=? AND APP_VERSION=? AND APP_TYPE=?", new String[] {
                            originalShortcut.getAppName(), originalShortcut.getPackageName(),
                            String.valueOf(originalShortcut.getVersion()),
                            String.valueOf(originalShortcut.getAppType())
                    });
            // This second write stores URL, login and enabled, and it sends the event. On this
            // path observers therefore see "update", never "add".
            updateShortcutStatus(context, originalShortcut);
        } else {
            SQLiteDatabase database = DBHelper.getDBHelper(context).getWritableDatabase();
            ContentValues value = new ContentValues(8);
            // App ID is written as given. It stays -1 unless the caller set it, and the column is
            // the table's INTEGER PRIMARY KEY.
            value.put(SHORTCUT_APPID, appshortcut.getmAppId());
            value.put(SHORTCUT_APPNAME, appshortcut.getAppName());
            value.put(SHORTCUT_PACKNAME, appshortcut.getPackageName());
            value.put(SHORTCUT_ICON_URL, appshortcut.getIconUrl());
            value.put(SHORTCUT_ICON_RESOURCE, appshortcut.getIconResource());
            value.put(SHORTCUT_REQUIRE_LOGIN, appshortcut.isRequireLogin());
            value.put(SHORTCUT_APPTYPE, appshortcut.getAppType());
            value.put(SHORTCUT_VERSION, appshortcut.getVersion());
            value.put(SHORTCUT_COMPONENT, appshortcut.getLauchComponent().flattenToString());
            value.put(SHORTCUT_ENABLED, appshortcut.isEnabled() ? 1 : 0);
            database.insert(SHORTCUT_TABLE_NAME, null, value);

            // Only a truly new row produces the "add" event.
            notifyAddShortcut(context, appshortcut);
        }
    }

    private static final class ShortcutObservable extends Observable {

        /**
         * java.util.Observable delivers nothing unless the changed flag is set, and each notify
         * clears it. Setting it here on every call makes every event reach the observers.
         */
        @Override
        public void notifyObservers(Object data) {
            setChanged();
            super.notifyObservers(data);
        }

        private void notifyShortcut(String action, Shortcut shortcut) {
            notifyObservers(new Object[] {
                    action, shortcut
            });
        }
    }

    public static void notifyAddShortcut(Context context, ShortcutManager.Shortcut shortcut) {
        mShortcutResource.notifyShortcut("add", shortcut);
    }

    public static void notifyRemoveShortcut(Context context, ShortcutManager.Shortcut shortcut) {
        mShortcutResource.notifyShortcut("remove", shortcut);
    }

    public static void notifyUpdateShortcut(Context context, ShortcutManager.Shortcut shortcut) {
        mShortcutResource.notifyShortcut("update", shortcut);
    }

    /**
     * Reads each field by column name, so column order does not matter. The two flags become true
     * only when the stored value is exactly 1.
     */
    private static Shortcut shortcutFromCursor(Cursor cursor) {
        Shortcut shortcut = new Shortcut();
        shortcut.mAppName = cursor.getString(cursor.getColumnIndex(SHORTCUT_APPNAME));
        shortcut.mPackageName = cursor.getString(cursor.getColumnIndex(SHORTCUT_PACKNAME));
        // Component is rebuilt only when the column holds text; otherwise mComponent stays null.
        if (cursor.getString(cursor.getColumnIndex(SHORTCUT_COMPONENT)) != null) {
            shortcut.mComponent = ComponentName.unflattenFromString(cursor.getString(cursor
                    .getColumnIndex(SHORTCUT_COMPONENT)));
        }
        shortcut.mAppId = cursor.getInt(cursor.getColumnIndex(SHORTCUT_APPID));
        shortcut.mIconUrl = cursor.getString(cursor.getColumnIndex(SHORTCUT_ICON_URL));
        shortcut.mVersion = cursor.getInt(cursor.getColumnIndex(SHORTCUT_VERSION));
        shortcut.mAppType = cursor.getInt(cursor.getColumnIndex(SHORTCUT_APPTYPE));
        shortcut.mIconResource = cursor.getInt(cursor.getColumnIndex(SHORTCUT_ICON_RESOURCE));
        shortcut.mRequireLogin = 1 == cursor.getInt(cursor.getColumnIndex(SHORTCUT_REQUIRE_LOGIN));
        shortcut.mEnabled = 1 == cursor.getInt(cursor.getColumnIndex(SHORTCUT_ENABLED));
        return shortcut;
    }

    /**
     * 应用快捷方式，主要包含了一个应用的包名(packageName)、应用的名称(appName)、
     * 应用的版本号(version)、应用类型(appType)、相应图标的网络图片地址(iconUrl)。
     */
    public static final class Shortcut {
        private String mAppName; // 应用名称
        /**
         * -1 marks an ID that was never assigned by setmAppId or loaded from a row.
         */
        private int mAppId = -1;
        private String mPackageName; // 包名
        private int mIconResource;// 本地图片图标
        private String mIconUrl; // 网络图片图标
        private int mVersion;// 应用版本号
        private int mAppType;
        private ComponentName mComponent;
        private boolean mEnabled;
        private boolean mRequireLogin;// 是否需要身份验证

        public String getAppName() {
            return mAppName;
        }

        public void setAppName(String appName) {
            this.mAppName = appName;
        }

        public String getPackageName() {
            return mPackageName;
        }

        public void setPackageName(String packageName) {
            this.mPackageName = packageName;
        }

        public int getVersion() {
            return mVersion;
        }

        public void setVersion(int version) {
            this.mVersion = version;
        }

        public boolean isRequireLogin() {
            return mRequireLogin;
        }

        public void setRequireLogin(boolean isRequireLogin) {
            this.mRequireLogin = isRequireLogin;
        }

        public String getIconUrl() {
            return mIconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.mIconUrl = iconUrl;
        }

        public int getIconResource() {
            return mIconResource;
        }

        public void setIconResource(int iconResource) {
            this.mIconResource = iconResource;
        }

        public int getAppType() {
            return mAppType;
        }

        public void setAppType(int appType) {
            this.mAppType = appType;
        }

        public boolean isEnabled() {
            return this.mEnabled;
        }

        public void setEnabled(boolean enabled) {
            this.mEnabled = enabled;
        }

        public final void setLaunchComponent(ComponentName component) {
            mComponent = component;
        }

        /**
         * Returns the component set through setLaunchComponent or restored from the APP_COMPONENT
         * column.
         */
        public final ComponentName getLauchComponent() {
            return mComponent;
        }

        public int getmAppId() {
            return mAppId;
        }

        public void setmAppId(int mAppId) {
            this.mAppId = mAppId;
        }

    }

    /**
     * Public so that code outside this class can refer to the table. The column names below stay
     * private to this class.
     */
    public static final String SHORTCUT_TABLE_NAME = "app_shortcut";

    private static final String SHORTCUT_APPID = "APP_ID";
    private static final String SHORTCUT_APPNAME = "APP_NAME";
    private static final String SHORTCUT_PACKNAME = "APP_PACKAGE";
    private static final String SHORTCUT_COMPONENT = "APP_COMPONENT";
    private static final String SHORTCUT_VERSION = "APP_VERSION";
    private static final String SHORTCUT_ICON_URL = "ICON_URL";
    private static final String SHORTCUT_ICON_RESOURCE = "ICON_RESOURCE";
    private static final String SHORTCUT_APPTYPE = "APP_TYPE";
    private static final String SHORTCUT_REQUIRE_LOGIN = "REQUIRE_LOGIN";
    private static final String SHORTCUT_ENABLED = "ENABLED";

    /**
     * IF NOT EXISTS makes running this statement again harmless once the table exists. APP_ID is
     * the primary key, and the key used for matching in this class is made of the other four
     * columns.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + SHORTCUT_TABLE_NAME
            + "(" + SHORTCUT_APPID + " INTEGER PRIMARY KEY ," + SHORTCUT_APPNAME
            + " VARCHAR2(30), " + SHORTCUT_PACKNAME + " VARCHAR2(60), " + SHORTCUT_COMPONENT
            + " VARCHAR2(100), " + SHORTCUT_ICON_URL + " TEXT, " + SHORTCUT_VERSION + " SMALLINT, "
            + SHORTCUT_APPTYPE + " SMALLINT, " + SHORTCUT_ICON_RESOURCE + " INTEGER, "
            + SHORTCUT_REQUIRE_LOGIN + " SMALLINT, " + SHORTCUT_ENABLED + " SMALLINT);";

}
