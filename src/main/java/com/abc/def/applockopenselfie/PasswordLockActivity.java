package com.abc.def.applockopenselfie;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.abc.def.applockopenselfie.dbclass.DatabaseHelper;
import com.abc.def.applockopenselfie.model.AppInfo;
import com.abc.def.applockopenselfie.utils.PreferencesUtils;
import com.andrognito.pinlockview.IndicatorDots;
import com.andrognito.pinlockview.PinLockListener;
import com.andrognito.pinlockview.PinLockView;

/**
 * Lock screen for the PIN type. Extra "applock" is "" for this app itself, or the package of the
 * locked app to let through.
 */
public class PasswordLockActivity extends AppCompatActivity {
    private PinLockView pinLockView;

    /**
     * The lock screen of the saved type ("lock_lock_type", true for a PIN) for applock.
     */
    public static Intent lockScreenIntent(Context context, String applock) {
        boolean isPasswordLock = PreferencesUtils.getBoolean(context, "lock_lock_type", true);
        return new Intent(context, isPasswordLock ? PasswordLockActivity.class : PatternLockActivity.class)
                .putExtra("applock", applock);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_lock);
        pinLockView = findViewById(R.id.pin_lock_view);
        pinLockView.attachIndicatorDots(findViewById(R.id.indicator_dots));
        pinLockView.setPinLength(4);
        pinLockView.setPinLockListener(new PinLockListener() {
            @Override
            public void onComplete(String pin) {
                if (pin.equals(PreferencesUtils.getString(PasswordLockActivity.this, "password", ""))) {
                    unlock(PasswordLockActivity.this);
                } else {
                    pinLockView.resetPinLockView();
                    Toast.makeText(PasswordLockActivity.this, "Wrong password.", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onEmpty() {
            }

            @Override
            public void onPinChange(int pinLength, String intermediatePin) {
            }
        });
    }

    /**
     * Called by both lock screens on the right PIN or pattern. This app itself opens its list; a
     * locked app is let through as the relock mode says, and the lock screen closes.
     */
    static void unlock(Activity activity) {
        String applock = activity.getIntent().getStringExtra("applock");
        if (TextUtils.isEmpty(applock)) {
            AppLocked.showLockScreen = false;
            activity.startActivity(new Intent(activity, MainActivity.class));
        } else if (PreferencesUtils.getBoolean(activity, "lock_when_device_lock", true)) {
            // "Relock after screen off": the app stays open until LockService sees the screen go off.
            DatabaseHelper databaseHelper = new DatabaseHelper(activity);
            AppInfo appInfo = databaseHelper.getApps(applock);
            appInfo.show_lock_dialog = false;
            databaseHelper.updateApp(appInfo);
        } else {
            PreferencesUtils.putString(activity, PreferencesUtils.LAST_OPENED_APP, applock);
        }
        activity.finish();
    }

    /**
     * Back on a lock screen for a locked app goes to the home screen, not to that app.
     */
    static boolean leaveToHome(Activity activity) {
        if (TextUtils.isEmpty(activity.getIntent().getStringExtra("applock"))) {
            return false;
        }
        activity.startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        activity.finish();
        return true;
    }

    @Override
    public void onBackPressed() {
        if (!leaveToHome(this)) {
            super.onBackPressed();
        }
    }
}
