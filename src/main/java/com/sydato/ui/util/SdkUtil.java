package com.sydato.ui.util;

import android.os.Build;

/**
 * Platform release checks.
 */
public class SdkUtil {

    /**
     * Lollipop is API 21; true on that release and later.
     */
    public static boolean isLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Views have an elevation from Lollipop on.
     */
    public static boolean supportsElevation() {
        return isLollipop();
    }
}
