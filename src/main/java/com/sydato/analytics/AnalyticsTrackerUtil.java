package com.sydato.analytics;

import android.util.Log;

/**
 * Tracks the app's analytics events. The metrics host is a placeholder that is never called, so
 * each event goes to the Android log.
 */
public class AnalyticsTrackerUtil {
    public static final String TAG = "Analytics";

    public static void trackEvent(TrackerEvent event) {
        // Logs the name, then the properties in insertion order, e.g. "open {screen=home}".
        Log.i(TAG, event.toString());
    }

    /** An event of a guide, for the guide's owner. */
    public static void trackEvent(TrackerEvent event, long ownerId) {
        Log.i(TAG, "owner " + ownerId + ": " + event);
    }
}
