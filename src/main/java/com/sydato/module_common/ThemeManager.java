package com.sydato.module_common;

import android.content.Context;

import com.sydato.persistence.Space;
import com.sydato.ui.theme.AppTheme;
import com.sydato.ui.util.AppThemeUtil;

/**
 * Holds the app's current theme; null while there is none.
 */
public class ThemeManager {
    /**
     * Static and mutable. Activities read it when created, so set it before they start.
     */
    public static AppTheme THEME;

    /** Makes the space's colours the theme, each colour that it leaves unset taken from the resource colours. */
    public static void setTheme(Context context, Space space) {
        // Replaces the whole theme; the space must not be null.
        THEME = AppThemeUtil.withResourceColors(context, space.getTheme());
    }
}
