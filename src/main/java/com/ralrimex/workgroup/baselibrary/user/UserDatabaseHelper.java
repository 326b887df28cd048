/*
 * Opens the app's SQLite database file and uses the installed package's versionCode as the schema
 * version. SQLiteOpenHelper compares this number with the version stored in the file, so raising
 * the app's versionCode makes the next open call onUpgrade.
 */
package com.ralrimex.workgroup.baselibrary.user;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class UserDatabaseHelper extends SQLiteOpenHelper {

    public UserDatabaseHelper(Context context) {
        this(context, "xxtxb.db", null, getVersionCode(context));
    }

    /**
     * Asks PackageManager for this app's own package info and falls back to 1 if the package
     * cannot be found.
     */
    public static final int getVersionCode(Context context) {
        PackageManager manager = context.getPackageManager();
        String packageName = context.getPackageName();
        try {
            PackageInfo info = manager.getPackageInfo(packageName, 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 1;
        }
    }

    public UserDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d("XDatabaseHelper", "XDatabaseHelper");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int version) {
        // Leaves the database untouched when the stored version and the requested version are the
        // same.
        if (oldVersion == version) {
            // 如果版本相同则什么都不做
            return;
        }
    }
}
