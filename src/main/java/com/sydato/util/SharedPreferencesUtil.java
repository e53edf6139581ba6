package com.sydato.util;

import android.content.Context;

public class SharedPreferencesUtil {

    /** Reads a flag from the named preferences file; false when it was never set. */
    public static boolean getBooleanPreference(Context context, String prefsName, String key) {
        // A key stored with a non-boolean value makes getBoolean throw ClassCastException rather
        // than return false.
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getBoolean(key, false);
    }
}
