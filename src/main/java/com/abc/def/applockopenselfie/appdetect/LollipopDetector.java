/*
 * Finds the package most recently moved to the foreground by scanning usage events from the past
 * hour, and returns null when usage access is missing or no such event is found.
 */
package com.abc.def.applockopenselfie.appdetect;

import android.annotation.TargetApi;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.os.Build;
import android.text.format.DateUtils;

import com.abc.def.applockopenselfie.utils.Utils;

public class LollipopDetector implements Detector {
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public String getForegroundApp(Context context) {
        // Without usage access the events cannot be queried, so callers get null here just as they
        // do when no foreground event turns up.
        if (!Utils.hasUsageStatsPermission(context)) {
            return null;
        }
        UsageStatsManager mUsageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        long time = System.currentTimeMillis();
        // Only the last hour is scanned, so an app brought forward earlier and never switched away
        // from since yields null.
        UsageEvents events = mUsageStatsManager.queryEvents(time - DateUtils.HOUR_IN_MILLIS, time);
        UsageEvents.Event event = new UsageEvents.Event();
        String topActivity = null;
        // One Event object is refilled on each read, and each MOVE_TO_FOREGROUND event overwrites
        // the result, so the last such event read wins.
        while (events.hasNextEvent()) {
            events.getNextEvent(event);
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                topActivity = event.getPackageName();
            }
        }
        return topActivity;

    }
}
