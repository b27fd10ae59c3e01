/*
 * Launch screen that starts the push-notification and ads SDKs, then routes the user after a delay
 * of 1900 ms. If neither a password nor a pattern is saved, it opens password creation. Otherwise
 * it starts LockService when it is not running and opens the lock screen for the saved lock type.
 * The handler field ties this delayed routing to the lifetime of the activity.
 */
package com.abc.def.applockopenselfie;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.abc.def.applockopenselfie.services.LockService;
import com.abc.def.applockopenselfie.utils.PreferencesUtils;
import com.abc.def.applockopenselfie.utils.Utils;
import com.google.android.gms.ads.MobileAds;
import com.onesignal.OneSignal;

public class SplashActivity extends Activity {

    /**
     * Created with the activity, so posted runnables run on the main thread.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init();

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        // loadScreen runs 1900 ms after creation on the main thread, unless the screen is destroyed
        // first.
        handler.postDelayed(new Runnable() {

            // Using handler with postDelayed called runnable run method

            @Override
            public void run() {
                loadScreen();
            }
        }, 1900);

    }

    @Override
    protected void onDestroy() {
        // Drops the pending routing, so a splash that is already closed never launches another
        // screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    private void loadScreen() {


        String password = PreferencesUtils.getString(this, "password", "");
        String pattern = PreferencesUtils.getString(this, "pattern", "");

        // First run: relock-on-screen-off is turned off, and password creation receives
        // MainActivity's class as the redirect extra.
        if (TextUtils.isEmpty(password) && TextUtils.isEmpty(pattern)) {
            PreferencesUtils.putBoolean(this, "lock_when_device_lock", false);
            Intent intentt = new Intent(SplashActivity.this, CreatePasswordActivity.class);
            intentt.putExtra("redirect", MainActivity.class);
            startActivity(intentt);
        } else {

            if (!Utils.isServiceRunning(this)) {
                startService(new Intent(this, LockService.class));
            }

            showLockScreen();
        }
    }

    private void showLockScreen() {
        Intent intent;
        // A missing key counts as password lock, matching how the settings screen reads the same
        // key.
        boolean isPasswordLock = PreferencesUtils.getBoolean(this, "lock_lock_type", true);
        if (isPasswordLock) {
            intent = new Intent(SplashActivity.this, PasswordLockActivity.class);
        } else {
            intent = new Intent(SplashActivity.this, PatternLockActivity.class);
        }
        intent.putExtra("applock", "");
        startActivity(intent);
    }
}
