package com.abc.def.applockopenselfie.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.abc.def.applockopenselfie.PasswordLockActivity;
import com.abc.def.applockopenselfie.R;
import com.abc.def.applockopenselfie.appdetect.Detector;
import com.abc.def.applockopenselfie.appdetect.LollipopDetector;
import com.abc.def.applockopenselfie.dbclass.DatabaseHelper;
import com.abc.def.applockopenselfie.model.AppInfo;
import com.abc.def.applockopenselfie.utils.PreferencesUtils;

/**
 * Runs in the foreground while app lock is active. It asks the detector for the foreground app
 * every POLL_INTERVAL ms and opens the lock screen of the saved type when a locked app that was not
 * let through comes to the front.
 */
public class LockService extends Service {
    /** True from onCreate to onDestroy. */
    public static boolean running = false;

    private static final long POLL_INTERVAL = 500;
    private static final String CHANNEL_ID = "lock_service";

    private final Handler handler = new Handler();
    private final Detector detector = new LollipopDetector();
    private DatabaseHelper databaseHelper;
    /** The app last seen in front: an app is checked once each time it comes to the front. */
    private String foregroundApp;

    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            checkForegroundApp();
            handler.postDelayed(this, POLL_INTERVAL);
        }
    };

    private final BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            foregroundApp = null;
            // "Relock after screen off": every app let through is asked for again.
            if (PreferencesUtils.getBoolean(context, "lock_when_device_lock", true)) {
                for (AppInfo appInfo : databaseHelper.getAllReLockedApps()) {
                    appInfo.show_lock_dialog = true;
                    databaseHelper.updateApp(appInfo);
                }
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        running = true;
        databaseHelper = new DatabaseHelper(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "App lock", NotificationManager.IMPORTANCE_LOW));
        }
        startForeground(1, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.no_icon)
                .setContentTitle("App lock is on")
                .build());
        registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
        handler.post(poll);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    private void checkForegroundApp() {
        String app = detector.getForegroundApp(this);
        // This app's own screens, the lock screen among them, are not another app.
        if (app == null || app.equals(getPackageName()) || app.equals(foregroundApp)) {
            return;
        }
        foregroundApp = app;
        // "Always when open app": the app last let through is not asked for while it stays in
        // front, and the record goes when another app comes to the front.
        String lastOpenedApp = PreferencesUtils.getString(this, PreferencesUtils.LAST_OPENED_APP, null);
        if (app.equals(lastOpenedApp)) {
            return;
        }
        if (lastOpenedApp != null) {
            PreferencesUtils.removeLastOpenedApp(this, lastOpenedApp);
        }
        AppInfo appInfo = databaseHelper.getApps(app);
        if (appInfo != null && appInfo.islock && appInfo.show_lock_dialog) {
            startActivity(PasswordLockActivity.lockScreenIntent(this, app).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(poll);
        unregisterReceiver(screenOffReceiver);
        running = false;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
