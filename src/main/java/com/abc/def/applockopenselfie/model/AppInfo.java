/*
 * Holds one app's icon, name, package and lock flags as the database reads and writes them,
 * defaulting to unlocked with the dialog shown.
 */
package com.abc.def.applockopenselfie.model;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class AppInfo implements Serializable {
    public Drawable appicon = null;
    public String appname = "";
    public String packagename = "";
    public boolean islock = false;
    public boolean show_lock_dialog = true;

    /**
     * True only when the package name is non-null and non-empty.
     */
    public boolean isApp() {
        if (packagename != null && packagename.length() > 0) {
            return true;
        }
        return false;
    }
}
