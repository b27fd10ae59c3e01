/*
 * Builds the list of launchable apps with a lock toggle for each. On create it brings the database
 * in line with the installed launcher apps, hands the stored rows to AppAdapter in a RecyclerView,
 * and passes every edit of the search field to the adapter's filter. The adapter reports back
 * through ItemClickListener: a changed toggle is written to the database, and a toggle checked
 * while app lock is not active opens SettingsActivity. On resume, a set AppLocked.showLockScreen
 * flag swaps this screen for the lock screen. A settings result of 1000 reloads the rows from the
 * database.
 */
package com.abc.def.applockopenselfie;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.abc.def.applockopenselfie.dbclass.DatabaseHelper;
import com.abc.def.applockopenselfie.model.AppAdapter;
import com.abc.def.applockopenselfie.model.AppInfo;
import com.abc.def.applockopenselfie.utils.ItemClickListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * The launchable apps, each with a lock toggle, filtered by a search field.
 */
public class MainActivity extends AppCompatActivity implements ItemClickListener {
    /**
     * Request code for the SettingsActivity launch; onActivityResult decides on the result code
     * alone.
     */
    private static final int REQUEST_SETTINGS = 1;
    /**
     * Created in onCreate before syncInstalledApps runs, because that method reads and writes
     * through it.
     */
    private DatabaseHelper databaseHelper;
    /**
     * Kept as a field because the search watcher and onActivityResult reach it after onCreate has
     * returned.
     */
    private AppAdapter appAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        databaseHelper = new DatabaseHelper(this);

        RecyclerView recyclerView = findViewById(R.id.rv_apps);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The sync runs on the main thread before the adapter exists, and its returned list
        // becomes the adapter's first data.
        appAdapter = new AppAdapter(this, syncInstalledApps());
        recyclerView.setAdapter(appAdapter);

        ((EditText) findViewById(R.id.et_search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The whole current text is passed on each edit. Filter.filter works on a worker
                // thread and publishes on the UI thread, so the rows change a little after the
                // keystroke.
                appAdapter.getFilter().filter(s);
            }
        });

        findViewById(R.id.btn_settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSettings();
            }
        });
    }

    /**
     * Stores the launchable apps that are not stored yet, and deletes the rows of apps that are no
     * longer installed. This app itself is left out. Returns the stored apps that remain.
     */
    private ArrayList<AppInfo> syncInstalledApps() {
        PackageManager pm = getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Set<String> installed = new HashSet<>();
        // A package with several launcher activities shows up once per activity here; the set
        // keeps it to one stored row.
        for (ResolveInfo info : pm.queryIntentActivities(launcher, 0)) {
            String packageName = info.activityInfo.packageName;
            // The own package is skipped before it reaches the set, so a stored row for it is
            // deleted in the second pass. A package already in the database still enters the set
            // through add, and isExist is asked only for the rest.
            if (packageName.equals(getPackageName()) || !installed.add(packageName)
                    || databaseHelper.isExist(packageName)) {
                continue;
            }
            AppInfo appInfo = new AppInfo();
            appInfo.packagename = packageName;
            // loadLabel gives the label shown in the launcher, used as the row title.
            appInfo.appname = info.loadLabel(pm).toString();
            databaseHelper.addApps(appInfo);
        }
        ArrayList<AppInfo> apps = new ArrayList<>();
        // Every stored row is checked against this pass's set. For example, a stored
        // "com.example.gone" with no launcher entry is deleted and not returned.
        for (AppInfo appInfo : databaseHelper.getAllApps()) {
            if (installed.contains(appInfo.packagename)) {
                apps.add(appInfo);
            } else {
                databaseHelper.deleteApp(appInfo.packagename);
            }
        }
        return apps;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Static flag shared with the lock screens; unlock clears it when this app itself is
        // opened with the right code.
        if (AppLocked.showLockScreen) {
            // The empty extra tells unlock that this app itself is being opened, so it starts this
            // list again.
            startActivity(PasswordLockActivity.lockScreenIntent(this, ""));
            // The lock screen opens this list again once unlocked.
            finish();
        }
    }

    private void openSettings() {
        startActivityForResult(new Intent(this, SettingsActivity.class), REQUEST_SETTINGS);
    }

    @Override
    public void onClickItem(int position, AppInfo appInfo) {
        // The adapter has already set appInfo.islock; this persists it.
        databaseHelper.updateApp(appInfo);
    }

    @Override
    public void activeAppLock() {
        // Settings is where app lock gets activated before any toggle can take effect.
        openSettings();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // SettingsActivity returns 1000 after its "lock all" switch rewrote every row.
        if (resultCode == 1000) {
            // The full list from the database replaces what the adapter shows, so rows rewritten
            // by Settings appear at once.
            appAdapter.updateList(databaseHelper.getAllApps());
        }
    }
}
