package com.sydato.module_common;

import com.sydato.ui.theme.AppTheme;

/**
 * Holds the app's current theme; null while there is none.
 */
public class ThemeManager {
    public static AppTheme THEME;
}
