package com.sydato.android.util;

import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

/**
 * The screen and where views sit on it.
 */
public class DisplayUtil {

    /** The view's top left corner on the screen, as {x, y} in pixels. */
    public static int[] getAbsoluteViewCoords(View view) {
        int[] coords = new int[2];
        // Index 0 gets x and index 1 gets y, counted from the screen's top left rather than the
        // window's.
        view.getLocationOnScreen(coords);
        return coords;
    }

    public static Display getDisplay(Context context) {
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }
}
