/*
 * Robolectric tests of the PIN lock and the app list. Before each test, three fake launchable
 * packages are installed and the PIN "1234" is saved with the PIN type chosen. The tests follow
 * the splash-to-lock-screen path, the lock-screen redirect from the list, the sync of stored rows
 * with installed apps, the lock toggles, search, and the reload after Settings. Static state such
 * as AppLocked.showLockScreen is set explicitly where a test depends on it.
 */
package com.abc.def.applockopenselfie;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.TextView;

import com.abc.def.applockopenselfie.dbclass.DatabaseHelper;
import com.abc.def.applockopenselfie.model.AppAdapter;
import com.abc.def.applockopenselfie.model.AppInfo;
import com.abc.def.applockopenselfie.services.LockService;
import com.abc.def.applockopenselfie.utils.PreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;

import static com.abc.def.applockopenselfie.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** For the PIN type: unlocking the app itself and choosing the apps to lock. */
@RunWith(RobolectricTestRunner.class)
public class AppListTest {

    /**
     * The PIN type flag makes lockScreenIntent choose PasswordLockActivity; the three packages
     * give syncInstalledApps three launcher entries.
     */
    @Before
    public void installAppsAndSavePin() {
        install("com.example.camera", "Camera");
        install("com.example.calendar", "Calendar");
        install("com.example.mail", "Mail");
        PreferencesUtils.putString(app(), "password", "1234");
        PreferencesUtils.putBoolean(app(), "lock_lock_type", true);
    }

    /**
     * Registering a MAIN/LAUNCHER filter is what makes queryIntentActivities return the package;
     * the label becomes the list title.
     */
    private static void install(String packageName, String label) {
        PackageManager pm = app().getPackageManager();
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(pm).installPackage(info);
        ComponentName launcher = new ComponentName(packageName, packageName + ".Main");
        shadowOf(pm).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(pm).addIntentFilterForActivity(launcher, filter);
    }

    @Test
    public void savedPinUnlocksTheApp() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Advances the main looper clock by 1900 ms before checking which service and activity
        // were started.
        shadowOf(app().getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertEquals(LockService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
        // An empty "applock" extra marks the lock screen as one for this app itself.
        Intent lockIntent = nextStarted();
        assertEquals("", lockIntent.getStringExtra("applock"));
        PasswordLockActivity lock = Robolectric.buildActivity(PasswordLockActivity.class, lockIntent).setup().get();

        // A wrong PIN must only reset the view and toast: nothing is started and the lock screen
        // stays open.
        pressKeys(lock, "4321");
        assertEquals("Wrong password.", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
        assertFalse(lock.isFinishing());

        pressKeys(lock, "1234");
        // On the right PIN, unlock starts the list, clears the static flag and finishes the lock
        // screen.
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(AppLocked.showLockScreen);
        assertTrue(lock.isFinishing());
    }

    @Test
    public void listResumedWhileLockedShowsTheLockScreen() {
        // The flag is set before setup, so the onResume that setup runs opens the lock screen and
        // finishes the list.
        AppLocked.showLockScreen = true;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent lockIntent = nextStarted();
        assertEquals(PasswordLockActivity.class.getName(), lockIntent.getComponent().getClassName());
        assertEquals("", lockIntent.getStringExtra("applock"));
        assertTrue(main.isFinishing());
    }

    private MainActivity openList() {
        // The flag is static and can carry over between tests, so it is cleared before the list
        // opens.
        AppLocked.showLockScreen = false;
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static RecyclerView list(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.rv_apps);
        // Measuring and laying out at 480 x 2000 px makes the RecyclerView create its rows;
        // without a layout it has no children.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        return list;
    }

    private static String titles(RecyclerView list) {
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.append(((TextView) list.getChildAt(i).findViewById(R.id.main_lv_title)).getText()).append(' ');
        }
        return titles.toString().trim();
    }

    @Test
    public void listShowsInstalledAppsAndForgetsUninstalledOnes() {
        DatabaseHelper db = new DatabaseHelper(app());
        AppInfo gone = new AppInfo();
        gone.packagename = "com.example.gone";
        gone.appname = "Gone";
        db.addApps(gone);

        // The stale "Gone" row is deleted by the sync, and the test app's own package is never
        // stored.
        assertEquals("Calendar Camera Mail", titles(list(openList())));
        assertFalse(db.isExist("com.example.gone"));
        assertFalse(db.isExist(app().getPackageName()));
    }

    @Test
    public void toggleLocksAnAppOnlyWhileAppLockIsActive() {
        MainActivity main = openList();
        RecyclerView list = list(main);

        // Child 1 is Camera in the order just shown. With "active_lock" unset, the toggle does not
        // lock the app and opens SettingsActivity for a result instead.
        list.getChildAt(1).findViewById(R.id.toggleButton1).performClick();
        assertFalse(new DatabaseHelper(app()).getApps("com.example.camera").islock);
        assertEquals(SettingsActivity.class.getName(), shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());

        PreferencesUtils.putBoolean(app(), "active_lock", true);
        // Once app lock is active, the same kind of tap on Mail stores islock and reports it in a
        // toast.
        list.getChildAt(2).findViewById(R.id.toggleButton1).performClick();
        assertTrue(new DatabaseHelper(app()).getApps("com.example.mail").islock);
        assertEquals("Locked: Mail", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchKeepsMatchingAppsAndSettingsResultReloads() throws Exception {
        MainActivity main = openList();
        // The filter thread leaves the shown list alone; only the UI thread's publish changes it.
        Method filtering = Filter.class.getDeclaredMethod("performFiltering", CharSequence.class);
        filtering.setAccessible(true);
        filtering.invoke(((AppAdapter) list(main).getAdapter()).getFilter(), "mail");
        assertEquals(3, list(main).getAdapter().getItemCount());

        ((EditText) main.findViewById(R.id.et_search)).setText("ca");
        // The real filter runs on a worker thread, so this polls up to 100 times, 20 ms apart,
        // until two rows are shown.
        for (int i = 0; i < 100 && list(main).getChildCount() != 2; i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals("Calendar Camera", titles(list(main)));

        DatabaseHelper db = new DatabaseHelper(app());
        AppInfo mail = db.getApps("com.example.mail");
        mail.islock = true;
        db.updateApp(mail);
        click(main, R.id.btn_settings);
        // A faked result of 1000 reloads from the database. The expected order puts Mail, now
        // locked, first, and the "ca" search no longer narrows the rows.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, 1000, null);
        assertEquals("Mail Calendar Camera", titles(list(main)));
    }
}
