/*
 * Exercises the settings screen's toggles and dialogs: the app-lock switch against the
 * usage-access app-op, locking every stored app, and picking the relock mode and lock type from
 * dialogs. It also hides the launcher entry behind a code, which is then dialed through an ordered
 * outgoing-call broadcast. Dialog buttons are clicked on the latest dialog ShadowDialog recorded,
 * and started or stopped screens and services are read from the application's shadow queues.
 */
package com.abc.def.applockopenselfie;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Process;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.abc.def.applockopenselfie.dbclass.DatabaseHelper;
import com.abc.def.applockopenselfie.model.AppInfo;
import com.abc.def.applockopenselfie.services.LockService;
import com.abc.def.applockopenselfie.utils.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.abc.def.applockopenselfie.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen, and dialing the hide code. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static SettingsActivity open() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    /**
     * Uses the last dialog shown, so call it right after the click that opens the dialog.
     */
    private static void clickInDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        idle();
    }

    private static void setUsageAccess(int mode) {
        shadowOf((AppOpsManager) app().getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app().getPackageName(), mode);
    }

    @Test
    public void appLockSwitchAsksForUsageAccessThenStartsAndStopsTheService() {
        // With MODE_DEFAULT rather than MODE_ALLOWED, the switch asks for usage access instead of
        // starting the service.
        setUsageAccess(AppOpsManager.MODE_DEFAULT);
        SettingsActivity settings = open();
        ToggleButton appLock = settings.findViewById(R.id.togglebtnActiveApplocked);
        assertFalse(appLock.isChecked());
        assertFalse(PreferencesUtils.getBoolean(app(), "active_lock", false));
        assertNull(ShadowDialog.getLatestDialog());

        click(settings, R.id.togglebtnActiveApplocked);
        clickInDialog(R.id.btn_cancel);
        assertFalse(appLock.isChecked());
        assertFalse(PreferencesUtils.getBoolean(app(), "active_lock", true));
        // Cancelling leaves the switch and the preference off and starts no service.
        assertNull(shadowOf(app()).getNextStartedService());

        setUsageAccess(AppOpsManager.MODE_ALLOWED);
        click(settings, R.id.togglebtnActiveApplocked);
        assertTrue(PreferencesUtils.getBoolean(app(), "active_lock", false));
        assertEquals(LockService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());

        // A created LockService makes Utils.isServiceRunning true, as LockServiceTest shows, so
        // turning the switch off meets a running service; destroy() ends it afterwards.
        ServiceController<LockService> service = Robolectric.buildService(LockService.class).create();
        click(settings, R.id.togglebtnActiveApplocked);
        assertFalse(PreferencesUtils.getBoolean(app(), "active_lock", true));
        // getNextStoppedService reports the stopService call the switch made.
        assertEquals(LockService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
        service.destroy();
    }

    @Test
    public void lockAllRelockModeAndLockType() {
        DatabaseHelper db = new DatabaseHelper(app());
        for (String packageName : new String[]{"com.example.a", "com.example.b"}) {
            AppInfo appInfo = new AppInfo();
            appInfo.packagename = packageName;
            db.addApps(appInfo);
        }
        SettingsActivity settings = open();
        click(settings, R.id.togglebtnLock);
        for (AppInfo appInfo : db.getAllApps()) {
            assertTrue(appInfo.islock);
        }
        // The lock-all toggle also sets this activity result code for whatever started settings.
        assertEquals(1000, shadowOf(settings).getResultCode());

        click(settings, R.id.tvLockSettings);
        clickInDialog(R.id.tv_device_lock_exit_app);
        // Because the read default is true, this passes only if the exit-app choice wrote false.
        assertFalse(PreferencesUtils.getBoolean(app(), "lock_when_device_lock", true));

        click(settings, R.id.tvLockType);
        clickInDialog(R.id.tv_LockType_Pattern);
        assertEquals(CreatePatternActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /**
     * Sends the outgoing-call broadcast in order, with the number as its initial result data. The
     * final receiver runs after every other receiver and reads what is left, so a receiver that
     * clears the data, which cancels the call, makes this return null.
     */
    private static String dial(String number) {
        final String[] placed = new String[1];
        Intent call = new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, number);
        app().sendOrderedBroadcast(call, null, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                placed[0] = getResultData();
            }
        }, null, Activity.RESULT_OK, number, null);
        idle();
        return placed[0];
    }

    @Test
    public void hiddenIconOpensByDialingItsCode() {
        // NEW_OUTGOING_CALL broadcasts reach only receivers holding PROCESS_OUTGOING_CALLS.
        shadowOf(app()).grantPermissions(Manifest.permission.PROCESS_OUTGOING_CALLS);
        // Names the launcher entry as a component, so its enabled state can be read from the
        // package manager.
        ComponentName launcher = new ComponentName(app(), "com.abc.def.applockopenselfie.Launcher");
        PackageManager pm = app().getPackageManager();
        SettingsActivity settings = open();

        click(settings, R.id.togglebtnHideApp);
        Dialog codeDialog = ShadowDialog.getLatestDialog();
        clickInDialog(R.id.btn_save_hide_icon);
        assertEquals("Please enter code.", ShadowToast.getTextOfLatestToast());
        // An empty code is refused, and the dialog stays open for another try.
        assertTrue(codeDialog.isShowing());
        ((EditText) codeDialog.findViewById(R.id.edit1)).setText("4455");
        clickInDialog(R.id.btn_save_hide_icon);
        assertEquals("4455", PreferencesUtils.getString(app(), "hide_password", null));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(launcher));

        // A number other than the code passes through unchanged and opens nothing; the code itself
        // is cleared and opens the splash.
        assertEquals("5550100", dial("5550100"));
        assertNull(nextStarted());
        assertNull(dial("4455"));
        assertEquals(SplashActivity.class.getName(), nextStarted().getComponent().getClassName());

        click(settings, R.id.togglebtnHideApp);
        // Pressed again, the toggle enables the launcher entry again.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(launcher));
    }
}
