package com.abc.def.applockopenselfie.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads and writes the app's default SharedPreferences.
 */
public class PreferencesUtils {
    /**
     * In "Always when open app" mode, the locked app last let through. The lock service does not
     * ask for it again while it stays in front.
     */
    public static final String LAST_OPENED_APP = "last_opened_app";

    private static SharedPreferences preferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getString(Context context, String key, String defValue) {
        return preferences(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return preferences(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).apply();
    }

    /**
     * Clears the last opened app, if it is this package.
     */
    public static void removeLastOpenedApp(Context context, String packageName) {
        if (packageName.equals(getString(context, LAST_OPENED_APP, null))) {
            preferences(context).edit().remove(LAST_OPENED_APP).apply();
        }
    }
}
