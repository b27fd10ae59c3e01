/*
 * Carries an app's icon, name, version name and code, package and two lock flags; the version code
 * defaults to 0 and the dialog flag to true.
 */
package com.abc.def.applockopenselfie.model;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class SendInfo implements Serializable {
    public Drawable appicon = null;
    public String appname = "";
    public String versionName = "";
    public int versionCode = 0;
    public String packagename = "";
    public boolean islock = false;
    public boolean show_lock_dialog = true;

}
