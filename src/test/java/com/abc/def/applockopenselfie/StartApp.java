package com.abc.def.applockopenselfie;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: the host's part only. It opens the launcher entry as a launcher
 * would, lets the splash's 1900 ms pass, and prints the screen that the app opened.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityInfo entry = app.getPackageManager().resolveActivity(launch, 0).activityInfo;
        String screen = entry.targetActivity != null ? entry.targetActivity : entry.name;
        Robolectric.buildActivity(Class.forName(screen).asSubclass(android.app.Activity.class), launch).setup();
        shadowOf(app.getMainLooper()).idleFor(Duration.ofMillis(1900));
        System.out.println("Started " + screen + ", which opened "
                + shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
