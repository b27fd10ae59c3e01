/*
 * Tests the lock service against Robolectric's fake usage statistics. Setup grants usage access,
 * stores one locked and one unlocked package, and creates the service. Each test then adds
 * foreground events through bringToFront and reads the screen the service started, if any. The
 * tests cover locking until the service is destroyed, and the two relock modes chosen by
 * lock_when_device_lock.
 */
package com.abc.def.applockopenselfie;

import android.app.AppOpsManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.abc.def.applockopenselfie.dbclass.DatabaseHelper;
import com.abc.def.applockopenselfie.model.AppInfo;
import com.abc.def.applockopenselfie.services.LockService;
import com.abc.def.applockopenselfie.utils.PreferencesUtils;
import com.abc.def.applockopenselfie.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;

import static com.abc.def.applockopenselfie.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The service locks apps as they come to the front, in each relock mode. */
@RunWith(RobolectricTestRunner.class)
public class LockServiceTest {
    private DatabaseHelper db;
    private ServiceController<LockService> service;
    /**
     * Starts a minute back and grows by 1 s an event, so events stay strictly ordered and in the
     * past for up to 59 events.
     */
    private long eventTime = System.currentTimeMillis() - 60_000;

    @Before
    public void startServiceWithOneLockedApp() {
        // Set before create(), so the service starts with locking on and unlock() has the PIN 1234
        // to match.
        PreferencesUtils.putBoolean(app(), "active_lock", true);
        PreferencesUtils.putString(app(), "password", "1234");
        shadowOf((AppOpsManager) app().getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app().getPackageName(), AppOpsManager.MODE_ALLOWED);
        db = new DatabaseHelper(app());
        store("com.example.bank", true);
        store("com.example.notes", false);
        service = Robolectric.buildService(LockService.class).create();
    }

    @After
    public void stopService() {
        // The first test destroys the service itself; checking the flag keeps a second destroy()
        // from running.
        if (LockService.running) {
            service.destroy();
        }
    }

    private void store(String packageName, boolean locked) {
        AppInfo appInfo = new AppInfo();
        appInfo.packagename = packageName;
        appInfo.islock = locked;
        db.addApps(appInfo);
    }

    /** The app comes to the front; returns the screen that the service opened, if any. */
    private Intent bringToFront(String packageName) {
        eventTime += 1000;
        shadowOf((UsageStatsManager) app().getSystemService(Context.USAGE_STATS_SERVICE))
                .addEvent(packageName, eventTime, UsageEvents.Event.MOVE_TO_FOREGROUND);
        // Runs the main-looper tasks due within the next second, which gives the service its
        // chance to react before nextStarted() is read.
        shadowOf(app().getMainLooper()).idleFor(Duration.ofSeconds(1));
        // getNextStartedActivity removes what it returns, so each call sees one started screen,
        // and a screen left unread would show up at a later call.
        return nextStarted();
    }

    private static void unlock(Intent lockIntent) {
        PasswordLockActivity lock = Robolectric.buildActivity(PasswordLockActivity.class, lockIntent).setup().get();
        pressKeys(lock, "1234");
        assertTrue(lock.isFinishing());
    }

    @Test
    public void lockedAppInFrontOpensTheLockScreenUntilTheServiceStops() {
        assertTrue(Utils.isServiceRunning(app()));
        assertNull(bringToFront("com.example.notes"));
        Intent lockIntent = bringToFront("com.example.bank");
        assertEquals(PasswordLockActivity.class.getName(), lockIntent.getComponent().getClassName());
        assertEquals("com.example.bank", lockIntent.getStringExtra("applock"));
        // Starting an activity from a service context needs FLAG_ACTIVITY_NEW_TASK, since a
        // service has no task of its own.
        assertTrue((lockIntent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        PasswordLockActivity lock = Robolectric.buildActivity(PasswordLockActivity.class, lockIntent).setup().get();
        lock.onBackPressed();
        assertTrue(nextStarted().hasCategory(Intent.CATEGORY_HOME));

        service.destroy();
        assertFalse(Utils.isServiceRunning(app()));
        // Notes comes first so that bank is a new front app; the null below can then only come
        // from the stopped service.
        bringToFront("com.example.notes");
        assertNull(bringToFront("com.example.bank"));
    }

    @Test
    public void relockAfterScreenOffAsksAgainOnlyAfterTheScreenWentOff() {
        PreferencesUtils.putBoolean(app(), "lock_when_device_lock", true);
        unlock(bringToFront("com.example.bank"));
        assertFalse(db.getApps("com.example.bank").show_lock_dialog);
        bringToFront("com.example.notes");
        assertNull(bringToFront("com.example.bank"));

        // With bank still in front, the screen-off broadcast is enough to mark it for locking and
        // start its lock screen within the second.
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(app().getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(db.getApps("com.example.bank").show_lock_dialog);
        assertEquals("com.example.bank", nextStarted().getStringExtra("applock"));
    }

    @Test
    public void alwaysWhenOpenAsksAgainOnlyAfterAnotherAppCameToTheFront() {
        PreferencesUtils.putBoolean(app(), "lock_when_device_lock", false);
        unlock(bringToFront("com.example.bank"));
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // In this mode screen-off sets the flag, yet bank coming to the front again asks nothing;
        // only another app in between brings the lock back.
        assertNull(bringToFront("com.example.bank"));
        assertTrue(db.getApps("com.example.bank").show_lock_dialog);

        bringToFront("com.example.notes");
        assertEquals("com.example.bank", bringToFront("com.example.bank").getStringExtra("applock"));
    }
}
