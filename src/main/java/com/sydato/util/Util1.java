package com.sydato.util;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Collection;

public class Util1 {

    /** True on a tablet of 720dp or more held in landscape. */
    public static boolean isLargeTabletLandscapeMode(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        // smallestScreenWidthDp does not change with rotation, so the 720 check holds either way
        // and orientation decides.
        return configuration.smallestScreenWidthDp >= 720
                && configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static String joinCollection(String separator, Collection<String> parts) {
        // Parts joined in iteration order; an empty collection gives "".
        return TextUtils.join(separator, parts);
    }

    /** A number kept in a bundle as a number or as its text. */
    public static long getLong(String key, Bundle bundle) {
        Object value = bundle.get(key);
        // The text must be a plain decimal: "42" works, "4.2" throws. A missing key reaches
        // parseLong(null) and throws NumberFormatException. Any other type throws
        // ClassCastException.
        return value instanceof Number ? ((Number) value).longValue() : Long.parseLong((String) value);
    }

    public static int getInt(String key, Bundle bundle) {
        // The cast keeps the low 32 bits: 4294967297 becomes 1.
        return (int) getLong(key, bundle);
    }
}
