package com.sydato.util;

import android.os.Build;

/** The device's API level against a given one. */
public class ApiLevel {

    /**
     * Strictly greater: above(21) is false on API 21 and true from 22.
     */
    public static boolean above(int level) {
        return Build.VERSION.SDK_INT > level;
    }

    public static boolean aboveEq(int level) {
        return Build.VERSION.SDK_INT >= level;
    }
}
