/*
 * Stores one row per app package in a SQLite table, holding its name and two flags, lock and
 * show-lock-dialog, as the text '1' or '0'. Writers turn booleans into those strings and readers
 * turn them back by comparing with '1', so every access path must keep that encoding. Read methods
 * build AppInfo objects, and getApps and getAllApps also attach the icon fetched from the package
 * manager. getApps calls isExist first, so it returns null for an unknown package. Rows have no
 * uniqueness constraint, so updates and deletes by package name act on every matching row.
 */
package com.abc.def.applockopenselfie.dbclass;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.abc.def.applockopenselfie.model.AppInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class DatabaseHelper extends SQLiteOpenHelper {

    // Database Name
    public static final String DATABASE_NAME = "appManager.db";

    // table name
    public static final String TABLE_APPS = "application";

    // table column key
    public static final String KEY_PACKAGENAME = "packagename";
    public static final String KEY_APPNAME = "appname";
    public static final String KEY_ISLOCK = "islock";
    public static final String KEY_SHOW_LOCK_DIALOG = "show_lock_dialog";

    /**
     * Used to reach the package manager when loading icons for read results.
     */
    private Context mContext;

    public DatabaseHelper(Context context) {
        // Schema version 1; raising it runs onUpgrade, which drops the table and erases all stored
        // lock choices.
        super(context, DATABASE_NAME, null, 1);
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Flag columns are TEXT, defaulting to 0 for lock and 1 for the dialog; the package name
        // has no key or unique constraint, so inserting the same package twice gives two rows.
        String CREATE_TABLE_APP = "CREATE TABLE " + TABLE_APPS + "(" + KEY_PACKAGENAME
                + " TEXT," + KEY_APPNAME + " TEXT," + KEY_ISLOCK + " TEXT DEFAULT 0," + KEY_SHOW_LOCK_DIALOG + " TEXT DEFAULT 1" + ")";
        db.execSQL(CREATE_TABLE_APP);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_APPS);
        onCreate(db);
    }

    public void addApps(AppInfo app) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_PACKAGENAME, app.packagename);
        values.put(KEY_APPNAME, app.appname);
        // Booleans are stored as '1' or '0' so the equality checks against '1' on read and the 1
        // and 0 in getAllReLockedApps match them.
        values.put(KEY_ISLOCK, (app.islock ? "1" : "0"));
        values.put(KEY_SHOW_LOCK_DIALOG, (app.show_lock_dialog ? "1" : "0"));
        db.insert(TABLE_APPS, null, values);
        db.close();
    }

    public AppInfo getApps(String pname) {
        // Checked first so the query below has a row to read; an unknown package gives null rather
        // than an empty AppInfo.
        if (!isExist(pname)) {
            return null;
        }
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT  * FROM " + TABLE_APPS
                + " WHERE " + KEY_PACKAGENAME + " = ?;", new String[]{pname});
        if (cursor != null)
            cursor.moveToFirst();
        AppInfo appInfo = new AppInfo();
        // When several rows share this package name, only the first one returned is read.
        appInfo.packagename = cursor.getString(cursor.getColumnIndex(KEY_PACKAGENAME));
        appInfo.appname = cursor.getString(cursor.getColumnIndex(KEY_APPNAME));
        appInfo.islock = cursor.getString(cursor.getColumnIndex(KEY_ISLOCK)).equalsIgnoreCase("1");
        appInfo.show_lock_dialog = cursor.getString(cursor.getColumnIndex(KEY_SHOW_LOCK_DIALOG)).equalsIgnoreCase("1");

        PackageManager pm = mContext.getPackageManager();
        try {
            // If the package is not installed, the icon stays null and the adapter falls back to a
            // placeholder image.
            appInfo.appicon = pm.getPackageInfo(appInfo.packagename, 0).applicationInfo.loadIcon(pm);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        cursor.close();
        return appInfo;
    }

    public boolean isExist(String pname) {
        SQLiteDatabase db = this.getReadableDatabase();
        long cnt  = DatabaseUtils.queryNumEntries(db, TABLE_APPS,
                KEY_PACKAGENAME + " = ?",
                new String[]{pname});
        // Counts matching rows, so any count of one or more means the package is present.
        return cnt > 0 ? true : false;
    }

    public ArrayList<AppInfo> getAllApps() {
        ArrayList<AppInfo> appsList = new ArrayList<AppInfo>();
        // SQL sorts by name ignoring case, e.g. 'apple' before 'Banana'.
        String selectQuery = "SELECT * FROM " + TABLE_APPS + " ORDER BY appname COLLATE NOCASE";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // A query with no rows returns an empty list, never null.
        if (cursor == null || cursor.getCount() == 0) {
            cursor.close();
            return appsList;
        }
        if (cursor.moveToFirst()) {
            do {
                AppInfo appInfo = new AppInfo();
                appInfo.packagename = cursor.getString(cursor
                        .getColumnIndex(KEY_PACKAGENAME));
                appInfo.appname = cursor.getString(cursor
                        .getColumnIndex(KEY_APPNAME));
                appInfo.islock = cursor.getString(cursor.getColumnIndex(KEY_ISLOCK)).equalsIgnoreCase("1");
                appInfo.show_lock_dialog = cursor.getString(cursor.getColumnIndex(KEY_SHOW_LOCK_DIALOG)).equalsIgnoreCase("1");
                try {
                    PackageManager pm = mContext.getPackageManager();
                    appInfo.appicon = pm.getPackageInfo(appInfo.packagename, 0).applicationInfo.loadIcon(pm);
                } catch (PackageManager.NameNotFoundException ex) {
                    Log.e("manager NULL", appInfo.appname);
                    ex.printStackTrace();
                }
                appsList.add(appInfo);
            } while (cursor.moveToNext());
        }
        cursor.close();
        // Collections.sort is stable, so moving locked apps ahead keeps the alphabetical order
        // within each group: A unlocked, B locked and C locked come out as B, C, A.
        Collections.sort(appsList, new Comparator<AppInfo>() {
            public int compare(AppInfo o1, AppInfo o2) {
                if (o1.islock != o2.islock)
                    return o1.islock ? -1 : 1;
                return 0;
            }
        });
        return appsList;
    }

    public ArrayList<AppInfo> getAllReLockedApps() {
        ArrayList<AppInfo> appsList = new ArrayList<AppInfo>();
        // Picks apps that are locked but have the lock dialog off; because the columns have TEXT
        // affinity, SQLite compares the literals 1 and 0 as the text '1' and '0'.
        String selectQuery = "SELECT * FROM " + TABLE_APPS + " WHERE " + KEY_ISLOCK
                + " = 1 AND " + KEY_SHOW_LOCK_DIALOG + " = 0";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor == null || cursor.getCount() == 0) {
            cursor.close();
            return appsList;
        }
        if (cursor.moveToFirst()) {
            do {
                AppInfo appInfo = new AppInfo();
                appInfo.packagename = cursor.getString(cursor
                        .getColumnIndex(KEY_PACKAGENAME));
                appInfo.appname = cursor.getString(cursor
                        .getColumnIndex(KEY_APPNAME));
                appInfo.islock = cursor.getString(cursor.getColumnIndex(KEY_ISLOCK)).equalsIgnoreCase("1");
                appInfo.show_lock_dialog = cursor.getString(cursor.getColumnIndex(KEY_SHOW_LOCK_DIALOG)).equalsIgnoreCase("1");
                // No icon is loaded for these rows, unlike getAllApps, so appicon keeps its null
                // default.
                appsList.add(appInfo);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return appsList;
    }

    /**
     * Writes only the two flags and leaves the stored name as it is; returns the number of rows
     * changed, 0 when the package has no row.
     */
    public int updateApp(AppInfo appInfo) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_ISLOCK, (appInfo.islock ? "1" : "0"));
        values.put(KEY_SHOW_LOCK_DIALOG, (appInfo.show_lock_dialog ? "1" : "0"));

        return db.update(TABLE_APPS, values, KEY_PACKAGENAME + " = ?",
                new String[]{appInfo.packagename});
    }

    /**
     * Removes every row with this package name; a name with no row changes nothing.
     */
    public void deleteApp(String pkname) {

        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_APPS, KEY_PACKAGENAME + " = ?",
                new String[]{pkname});

    }


}
