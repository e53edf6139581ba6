package com.sydato.materialscroller;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.TypedValue;

/**
 * Size and colour helpers for the scroller views.
 */
class Util {
    private Util() {
    }

    static int dpToPx(Context context, float dp) {
        // Rounds to the nearest pixel: 2.5dp at density 1.5 gives 3.75, so 4px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    static int getThemeColorAccent(Context context) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.support.v7.appcompat.R.attr.colorAccent});
        try {
            // Gray when the theme lacks colorAccent.
            return a.getColor(0, Color.GRAY);
        } finally {
            a.recycle();
        }
    }

    /**
     * True when black text reads better than white on the colour (perceived brightness).
     */
    static boolean isBright(int color) {
        // The weights sum to 1000, so brightness stays within 0..255: pure red scores 76 and gets
        // white text, yellow scores 225 and gets black.
        int brightness = (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000;
        return brightness >= 160;
    }
}
