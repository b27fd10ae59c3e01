/*
 * Contract for reporting, given a Context, which app is currently in the foreground.
 */
package com.abc.def.applockopenselfie.appdetect;

import android.content.Context;

public interface Detector {
    public String getForegroundApp(Context context);
}
