/*
 * Hosts the app-lock settings screen, where switches turn locking on or off, lock or unlock every
 * stored app at once, and hide the launcher icon, while bottom dialogs pick the relock timing, the
 * lock type and the hide-icon code. The screen shares its state with other screens through
 * PreferencesUtils keys and through the app rows in DatabaseHelper. Turning locking on goes
 * through requestUsageStatsPermission, which either shows permissionDialog to send the user to
 * usage-access settings or starts LockService. When the user comes back, onResume re-reads the
 * keys and starts the service once access exists. Hiding the icon needs PROCESS_OUTGOING_CALLS and
 * a saved code, which is set in showHideDialerDialog.
 */
package com.abc.def.applockopenselfie;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.abc.def.applockopenselfie.dbclass.DatabaseHelper;
import com.abc.def.applockopenselfie.model.AppInfo;
import com.abc.def.applockopenselfie.services.LockService;
import com.abc.def.applockopenselfie.utils.PreferencesUtils;
import com.abc.def.applockopenselfie.utils.Utils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class SettingsActivity extends AppCompatActivity {


    /**
     * Created and loaded on every onCreate; the listener below shows it as soon as loading
     * finishes.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Held as fields because onResume, the permission dialogs and the hide-code dialog change
     * their checked state after onCreate has run.
     */
    private ToggleButton togglebtnActiveApplocked, togglebtnHideApp;
    private DatabaseHelper databaseHelper;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // Load in interstitial ad
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.admob_int));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);

        // The listener is attached after loadAd, so the ad is shown only through onAdLoaded.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mInterstitialAd.show();
            }
        });

        databaseHelper = new DatabaseHelper(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        togglebtnActiveApplocked = findViewById(R.id.togglebtnActiveApplocked);
        ToggleButton togglebtnLock = findViewById(R.id.togglebtnLock);
        togglebtnHideApp = findViewById(R.id.togglebtnHideApp);

        // This runs before the lock-all listener is attached at 119, so setting the initial state
        // writes nothing to the database. isAllappLocked also returns true when there are no app
        // rows, so the switch then starts checked.
        if (isAllappLocked()) {
            togglebtnLock.setChecked(true);
        }

        // Changing the state from code also fires this listener when the state flips, as onResume
        // and permissionDialog do. Checking stores active_lock before asking for usage access, so
        // onResume can start the service after the user returns from system settings.
        togglebtnActiveApplocked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    PreferencesUtils.putBoolean(SettingsActivity.this, "active_lock", true);
                    requestUsageStatsPermission();
                } else {
                    PreferencesUtils.putBoolean(SettingsActivity.this, "active_lock", false);
                    if (Utils.isServiceRunning(SettingsActivity.this)) {
                        stopService(new Intent(SettingsActivity.this, LockService.class));
                    }
                }
            }
        });

        findViewById(R.id.tvChangePass).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A missing key counts as password lock (true); false means pattern lock.
                boolean isPasswordLock = PreferencesUtils.getBoolean(SettingsActivity.this, "lock_lock_type", true);

                if (isPasswordLock) {
                    startActivity(new Intent(SettingsActivity.this, CreatePasswordActivity.class));
                } else {
                    startActivity(new Intent(SettingsActivity.this, CreatePatternActivity.class));
                }

            }
        });

        findViewById(R.id.tvLockSettings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLockSettingDialog();
            }
        });

        findViewById(R.id.tvLockType).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLockTypeDialog();
            }
        });

        // Writes the new islock value to every stored app row, then reports result code 1000 to
        // whoever started this screen for a result.
        togglebtnLock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean islock) {

                ArrayList<AppInfo> appInfoList = databaseHelper.getAllApps();

                for (int i = 0; i < appInfoList.size(); i++) {

                    AppInfo appInfo = appInfoList.get(i);
                    appInfo.islock = islock;

                    databaseHelper.updateApp(appInfo);
                }

                setResult(1000);
            }
        });

        // With the permission granted and no code saved, checking asks for a code first; the
        // dialog hides the icon on save. Unchecking in that state does nothing. Once a code
        // exists, the icon is hidden or shown at once and show_hide records the choice. Without
        // the permission, checking only requests it and leaves the switch as it is; onResume later
        // sets the switch from show_hide.
        togglebtnHideApp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isTelephonePermissionGranted()) {
                    if (PreferencesUtils.getString(SettingsActivity.this, "hide_password", null) == null && isChecked) {
                        showHideDialerDialog();
                    } else if (PreferencesUtils.getString(SettingsActivity.this, "hide_password", null) != null) {
                        if (isChecked) {
                            Utils.hideAppIcon(SettingsActivity.this);
                        } else {
                            Utils.unhideAppIcon(SettingsActivity.this);
                        }
                        PreferencesUtils.putBoolean(SettingsActivity.this, "show_hide", isChecked);
                    }
                } else {
                    if (isChecked) {
                        requestPhoneCallPermission();
                    }
                }
            }
        });

        // Opens the same code dialog to replace an existing code. Returning false leaves the long
        // press unconsumed, so the click listener below can also run and show its hint.
        findViewById(R.id.tv_hideapp).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (isTelephonePermissionGranted()) {
                    if (PreferencesUtils.getString(SettingsActivity.this, "hide_password", null) != null) {
                        showHideDialerDialog();
                    }
                }
                return false;
            }
        });

        findViewById(R.id.tv_hideapp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hint appears only once a hide code exists, since before that there is
                // nothing to change.
                if (PreferencesUtils.getString(SettingsActivity.this, "hide_password", null) != null) {
                    Toast.makeText(SettingsActivity.this, "Long click to change password for Applocked hide icon.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Bottom dialog that chooses whether the lock returns after the screen turns off (true) or
     * every time an app is opened (false).
     */
    private void showLockSettingDialog() {

        final Dialog dialog = new Dialog(this, R.style.bottom_dialog);
        View view = getLayoutInflater().inflate(R.layout.lock_settings_dialog, null);

        dialog.setContentView(view);
        dialog.show();

        TextView tvDeviceLock = dialog.findViewById(R.id.tv_device_lock);
        TextView tvDeviceLockExitApp = dialog.findViewById(R.id.tv_device_lock_exit_app);

        // Defaults to true when the key was never written; the current choice is shown in bold.
        boolean isDeviceLock = PreferencesUtils.getBoolean(this, "lock_when_device_lock", true);
        if (isDeviceLock) {
            tvDeviceLock.setTypeface(null, Typeface.BOLD);
        } else {
            tvDeviceLockExitApp.setTypeface(null, Typeface.BOLD);
        }

        tvDeviceLock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferencesUtils.putBoolean(SettingsActivity.this, "lock_when_device_lock", true);
                Toast.makeText(SettingsActivity.this, "Relock after screen off", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        });

        tvDeviceLockExitApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferencesUtils.putBoolean(SettingsActivity.this, "lock_when_device_lock", false);
                Toast.makeText(SettingsActivity.this, "Always when open app", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Either choice opens the creation screen for that type; this dialog does not write
     * lock_lock_type itself.
     */
    private void showLockTypeDialog() {
        final Dialog dialog = new Dialog(this, R.style.bottom_dialog);
        View view = getLayoutInflater().inflate(R.layout.lock_type_dialog, null);

        dialog.setContentView(view);
        dialog.show();

        TextView tvLockTypeNumber = dialog.findViewById(R.id.tv_LockType_NumberDialog);
        TextView tvLockTypePattern = dialog.findViewById(R.id.tv_LockType_Pattern);

        String password = PreferencesUtils.getString(this, "password", "");
        String pattern = PreferencesUtils.getString(this, "pattern", "");

        // The current type is highlighted only after a password or pattern has been saved. On a
        // first setup neither option is bold.
        if (!TextUtils.isEmpty(password) || !TextUtils.isEmpty(pattern)) {

            boolean isPasswordLock = PreferencesUtils.getBoolean(this, "lock_lock_type", true);
            if (isPasswordLock) {
                tvLockTypeNumber.setTypeface(null, Typeface.BOLD);
            } else {
                tvLockTypePattern.setTypeface(null, Typeface.BOLD);
            }
        }


        tvLockTypeNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingsActivity.this, CreatePasswordActivity.class));
                dialog.dismiss();
            }
        });

        tvLockTypePattern.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingsActivity.this, CreatePatternActivity.class));
                dialog.dismiss();
            }
        });


        dialog.findViewById(R.id.tv_cancel_locktype).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Runs on every return to this screen, including from usage-access settings and from the
     * password or pattern screens, so the switches always mirror the stored keys.
     */
    @Override
    protected void onResume() {
        super.onResume();

        boolean isIconHidden = PreferencesUtils.getBoolean(this, "show_hide", false);
        // If the state flips, this also fires the hide-icon listener, which then reapplies the
        // stored state.
        togglebtnHideApp.setChecked(isIconHidden);

        boolean isAppActive = PreferencesUtils.getBoolean(this, "active_lock", false);

        // Returning from the usage-access settings screen lands here, so the service is started
        // once access is granted. With app lock off, the switch shows it off.
        if (!isAppActive) {
            togglebtnActiveApplocked.setChecked(false);
        } else {
            // Before Lollipop no usage-access grant is checked, so the service is started
            // directly.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                togglebtnActiveApplocked.setChecked(true);
                if (!Utils.isServiceRunning(this)) {
                    Intent serviceIntent = new Intent(SettingsActivity.this, LockService.class);
                    ContextCompat.startForegroundService(SettingsActivity.this, serviceIntent);
                }
            } else {
                // If access is still missing, permissionDialog is shown again. It keeps
                // reappearing on each resume until the user grants access or cancels, which clears
                // active_lock.
                if (!Utils.hasUsageStatsPermission(this)) {
                    requestUsageStatsPermission();
                } else {
                    togglebtnActiveApplocked.setChecked(true);
                    if (!Utils.isServiceRunning(this)) {
                        Intent serviceIntent = new Intent(SettingsActivity.this, LockService.class);
                        ContextCompat.startForegroundService(SettingsActivity.this, serviceIntent);
                    }
                }
            }
        }
    }

    /**
     * Returns false at the first unlocked app and true otherwise, including for an empty list.
     */
    private boolean isAllappLocked() {
        ArrayList<AppInfo> appInfoList = databaseHelper.getAllApps();

        for (int i = 0; i < appInfoList.size(); i++) {
            if (!appInfoList.get(i).islock)
                return false;
        }
        return true;
    }

    /**
     * Serves both the first-time code setup and a later code change. The dismiss listener unchecks
     * the switch while show_hide is still false, so cancelling the first setup does not leave the
     * switch on.
     */
    private void showHideDialerDialog() {
        final Dialog dialog = new Dialog(this, R.style.bottom_dialog);
        View view = getLayoutInflater().inflate(R.layout.custom_dialog, null);

        dialog.setContentView(view);
        dialog.show();

        final EditText edit1 = dialog.findViewById(R.id.edit1);

        dialog.findViewById(R.id.btn_cancel_hide_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                boolean show = PreferencesUtils.getBoolean(SettingsActivity.this, "show_hide", false);
                if (!show) {
                    togglebtnHideApp.setChecked(false);
                }
            }
        });

        dialog.findViewById(R.id.btn_save_hide_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The input is trimmed, so a code of only spaces counts as empty and keeps the
                // dialog open.
                String enteredCode = edit1.getText().toString().trim();


                // When a code already exists, only the code is replaced and the icon state is
                // untouched. On first setup, show_hide is set to true before dismiss; otherwise
                // the dismiss listener would uncheck the switch and undo the hide.
                if (PreferencesUtils.getString(SettingsActivity.this, "hide_password", null) != null) {
                    if (TextUtils.isEmpty(enteredCode)) {
                        Toast.makeText(SettingsActivity.this, "Please enter code.", Toast.LENGTH_LONG).show();
                    } else {
                        PreferencesUtils.putString(SettingsActivity.this, "hide_password", enteredCode);
                        dialog.dismiss();
                    }
                } else {
                    if (TextUtils.isEmpty(enteredCode)) {
                        Toast.makeText(SettingsActivity.this, "Please enter code.", Toast.LENGTH_LONG).show();
                    } else {
                        Utils.hideAppIcon(SettingsActivity.this);
                        PreferencesUtils.putString(SettingsActivity.this, "hide_password", enteredCode);
                        PreferencesUtils.putBoolean(SettingsActivity.this, "show_hide", true);
                        Toast.makeText(SettingsActivity.this, "Application icon hidden.", Toast.LENGTH_LONG).show();
                        dialog.dismiss();
                    }
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar up arrow acts the same as back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * ContextCompat.startForegroundService calls startForegroundService from Android O on and
     * startService below it. From Lollipop on, the service starts only once usage access is
     * granted.
     */
    private void requestUsageStatsPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (!Utils.hasUsageStatsPermission(this)) {
                permissionDialog();
            } else if (!Utils.isServiceRunning(this)) {
                Intent serviceIntent = new Intent(SettingsActivity.this, LockService.class);
                ContextCompat.startForegroundService(SettingsActivity.this, serviceIntent);
            }
        } else if (!Utils.isServiceRunning(this)) {
            Intent serviceIntent = new Intent(SettingsActivity.this, LockService.class);
            ContextCompat.startForegroundService(SettingsActivity.this, serviceIntent);
        }
    }

    /**
     * The dialog cannot be cancelled, so the user must choose one of its two buttons.
     */
    private void permissionDialog() {

        final Dialog dialog = new Dialog(this, R.style.bottom_dialog);
        View view = getLayoutInflater().inflate(R.layout.permission_dialog, null);

        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.show();

        Button got_it = dialog.findViewById(R.id.btn_settings);
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unchecking fires the toggle listener, which also writes active_lock false and
                // stops LockService if it is running.
                togglebtnActiveApplocked.setChecked(false);
                PreferencesUtils.putBoolean(SettingsActivity.this, "active_lock", false);
                dialog.dismiss();
            }
        });

        got_it.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The service is not started here; onResume starts it after the user returns with
                // access granted.
                startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
                dialog.dismiss();
            }
        });
    }

    /**
     * Rationale dialog shown before asking again for PROCESS_OUTGOING_CALLS. Cancel resets the
     * switch and show_hide; the permission request uses request code 1.
     */
    private void permissionHideIconDialog() {
        final Dialog dialog = new Dialog(this, R.style.bottom_dialog);
        View view = getLayoutInflater().inflate(R.layout.permission_dialog_hide_icon, null);

        dialog.setContentView(view);
        dialog.show();

        Button got_it = dialog.findViewById(R.id.btn_settings_hideIcon_dialog);

        dialog.findViewById(R.id.btn_cancel_hideIcon_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglebtnHideApp.setChecked(false);
                PreferencesUtils.putBoolean(SettingsActivity.this, "show_hide", false);
                dialog.dismiss();
            }
        });

        got_it.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ActivityCompat.requestPermissions(SettingsActivity.this, new String[]{Manifest.permission.PROCESS_OUTGOING_CALLS}, 1);
                dialog.dismiss();
            }
        });
    }

    /**
     * On API 21 and below this returns true without any check; above that, the result follows
     * checkSelfPermission.
     */
    public boolean isTelephonePermissionGranted() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            Log.e("Permission", "Permission is granted");
            return true;
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.PROCESS_OUTGOING_CALLS) == PackageManager.PERMISSION_GRANTED) {

            Log.e("Permission", "Permission is granted");
            return true;
        } else {

            Log.e("Permission", "Permission is revoked");
            return false;
        }
    }

    /**
     * Below Android M it returns at once. When the system says a rationale should be shown,
     * permissionHideIconDialog explains first; otherwise the permission is requested directly with
     * code 1.
     */
    private void requestPhoneCallPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.PROCESS_OUTGOING_CALLS) == PackageManager.PERMISSION_GRANTED) {
            return;
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.PROCESS_OUTGOING_CALLS)) {
                permissionHideIconDialog();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.PROCESS_OUTGOING_CALLS}, 1);
            }
        }
    }

    /**
     * Only finishes this activity, so the result set by the lock-all switch is delivered to the
     * caller.
     */
    @Override
    public void onBackPressed() {


        finish();
    }
}
