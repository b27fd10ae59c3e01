/*
 * Keeps one process-wide flag, showLockScreen, that other code can read to decide whether the lock
 * screen is due. A lifecycle callback registered in onCreate clears the flag whenever the pattern
 * or password creation screen resumes. The same callback sets it again when MainActivity is
 * destroyed, and onTerminate also sets it back to true.
 */
package com.abc.def.applockopenselfie;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class AppLocked extends Application {
    /**
     * Static, so the value lasts as long as the process and starts as true in each new process.
     */
    public static boolean showLockScreen = true;

    @Override
    public void onCreate() {
        super.onCreate();

        setupActivityListener();
    }

    private void setupActivityListener() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Matching is by simple class name, so only these two creation screens clear the
                // flag; any other resumed activity leaves it as it is.
                if (activity.getClass().getSimpleName().equals(CreatePatternActivity.class.getSimpleName())
                        || activity.getClass().getSimpleName().equals(CreatePasswordActivity.class.getSimpleName())) {
                    showLockScreen = false;
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Destroying the main activity re-arms the lock, so the next launch can show the
                // lock screen again.
                if (activity.getClass().getSimpleName().equals(com.abc.def.applockopenselfie.MainActivity.class.getSimpleName())) {
                    showLockScreen = true;
                }
            }
        });
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        showLockScreen = true;
    }
}
