/*
 * Converts sizes between dp and pixels using the display metrics of the context's resources.
 */
package com.sydato.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * Converts between density-independent sizes and pixels.
 */
public class DimensionUtil {

    public static int dpToPx(Context context, float dp) {
        // Rounds to the nearest whole pixel: 10dp at density 1.5 gives 15px, and 1.3dp gives 1.95,
        // which rounds to 2.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    public static float pxToDp(Context context, float px) {
        // Keeps fractions: 3px at density 2 gives 1.5dp.
        return px / context.getResources().getDisplayMetrics().density;
    }
}
