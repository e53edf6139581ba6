package com.sydato.analytics;

import android.util.Log;

/**
 * Tracks the app's analytics events. The metrics host is a placeholder that is never called, so
 * each event goes to the Android log.
 */
public class AnalyticsTrackerUtil {
    public static final String TAG = "Analytics";

    public static void trackEvent(TrackerEvent event) {
        Log.i(TAG, event.toString());
    }
}
