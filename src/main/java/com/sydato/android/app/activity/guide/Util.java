package com.sydato.android.app.activity.guide;

import android.os.Bundle;

import com.sydato.util.Util1;

/**
 * Reads the arguments of a guide's screens.
 */
public class Util {

    /** A number kept as a number or as its text (e.g. an id passed as a string). */
    public static long getLong(Bundle bundle, String key) {
        return Util1.getLong(key, bundle);
    }

    public static boolean getBoolean(Bundle bundle, String key, boolean defaultValue) {
        return bundle.getBoolean(key, defaultValue);
    }
}
