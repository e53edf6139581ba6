// Stand-in for Crashlytics crash reporting (a service that can't be had here): what would be sent
// is written to the Android log instead.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {
    private static final String TAG = "Crashlytics";

    public static void log(String message) {
        Log.i(TAG, message);
    }

    public static void setString(String key, String value) {
        Log.i(TAG, key + " = " + value);
    }

    public static void logException(Throwable throwable) {
        Log.w(TAG, throwable);
    }
}
