package com.sydato.android.util;

import android.content.Context;

public class ViewUtils {

    /** Density-independent pixels in pixels on this screen. */
    public static int px(int dp, Context context) {
        // Rounded to the nearest pixel: 3 dp at density 1.5 gives round(4.5) = 5 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
