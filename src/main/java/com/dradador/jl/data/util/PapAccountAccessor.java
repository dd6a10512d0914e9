/*
 * Reads, stores and removes this app's account row in a content provider, where every call selects
 * the row by app_package equal to the caller's package name. getPlatformAccount returns the stored
 * username and password columns as it reads them, while addAccount and modifyAccount pass the
 * password through DecryptUtil.encrypt before storing it. addAccount tries an update first and
 * falls back to an insert that also sets the package column.
 */
package com.dradador.jl.data.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.dradador.jl.common.utils.DecryptUtil;

/**平台的账号管理访问*/
public class PapAccountAccessor {

    /**
     * Each query, update and delete below uses this URI together with the selection app_package=?
     * bound to context.getPackageName().
     */
    private static final Uri CONTENT_URI = Uri
            .parse("content://com.dradador.jl.provider.PapAccountProvider/pap_users");

    /**
     * Returns null when there is no cursor, no matching row, or no username and password columns
     * (the provider's logged-in answer has neither). Only the first row is read, and the password
     * column is returned as the provider gives it.
     */
    public static Account getPlatformAccount(Context context) {
        Cursor cursor = context.getContentResolver().query(CONTENT_URI,
                new String[] { "username", "password" }, "app_package=?",
                new String[] { context.getPackageName() }, null);
        Account account = null;
        try {
            if (cursor != null && cursor.moveToFirst() && cursor.getColumnIndex("username") >= 0
                    && cursor.getColumnIndex("password") >= 0) {
                account = new Account();
                String username = cursor.getString(cursor
                        .getColumnIndex("username"));
                String password = cursor.getString(cursor
                        .getColumnIndex("password"));
                account.setUsername(username);
                account.setPassword(password);

            }
        } finally {
            // Closing in finally releases the cursor even when a getString call throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        return account;
    }

    public final boolean addAccount(Context context, Account account) {
        ContentValues values = new ContentValues();
        values.put("username", account.getUsername());
        values.put("password", DecryptUtil.encrypt(account.getPassword()));
        // An update count of zero or less means no row exists yet for this package, so result
        // becomes true here and the insert below runs; a positive count skips the insert.
        boolean result = (context.getContentResolver().update(CONTENT_URI, values,
                "app_package=?", new String[] { context.getPackageName() }) <= 0);
        if (result) {
            // The package column is needed only for the insert; the update addresses the row
            // through the selection instead.
            values.put("app_package", context.getPackageName());
            result = (context.getContentResolver().insert(CONTENT_URI, values) != null)
                    ? true
                    : false;
        }
        return result;
    }

    public final boolean modifyAccount(Context context, Account account) {
        ContentValues values = new ContentValues();
        values.put("username", account.getUsername());
        values.put("password", DecryptUtil.encrypt(account.getPassword()));
        // No insert happens here, so with no stored row for this package the update count is 0 and
        // the method returns false.
        int update = context.getContentResolver().update(CONTENT_URI, values,
                "app_package=?", new String[] { context.getPackageName() });
        return update > 0 ? true : false;
    }

    public final boolean removeAccount(Context context) {
        // Returns true when at least one row for this package was removed, and false when there
        // was none.
        int delete = context.getContentResolver().delete(CONTENT_URI,
                "app_package=?", new String[] { context.getPackageName() });
        return delete > 0 ? true : false;
    }

    /**
     * Plain mutable holder with no checks, built by getPlatformAccount and read by addAccount and
     * modifyAccount.
     */
    public static final class Account {

        private String username;
        private String password;

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

    }
}
