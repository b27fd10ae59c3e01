/*
 * Static helpers for the lock service state, the usage-access check, and hiding or showing the
 * launcher icon. The icon is hidden by disabling the launcher activity-alias through
 * PackageManager and shown again by enabling it.
 */
package com.abc.def.applockopenselfie.utils;

import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

import com.abc.def.applockopenselfie.services.LockService;

public class Utils {
    /** The launcher entry: an activity-alias of SplashActivity, so SplashActivity stays startable. */
    private static final String LAUNCHER = "com.abc.def.applockopenselfie.Launcher";

    public static boolean isServiceRunning(Context context) {
        // The context is not used. The flag is a static that LockService sets in onCreate and
        // clears in onDestroy, so it reflects only this process.
        return LockService.running;
    }

    /**
     * Whether the user granted this app usage access, which LollipopDetector needs.
     */
    public static boolean hasUsageStatsPermission(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName());
        // Any other mode, MODE_DEFAULT included, counts as not granted.
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    public static void hideAppIcon(Context context) {
        setLauncherState(context, PackageManager.COMPONENT_ENABLED_STATE_DISABLED);
    }

    public static void unhideAppIcon(Context context) {
        setLauncherState(context, PackageManager.COMPONENT_ENABLED_STATE_ENABLED);
    }

    private static void setLauncherState(Context context, int state) {
        // DONT_KILL_APP keeps the app's process running while its component state changes.
        context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, LAUNCHER),
                state, PackageManager.DONT_KILL_APP);
    }
}
