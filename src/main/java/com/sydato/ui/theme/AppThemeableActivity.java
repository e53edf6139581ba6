package com.sydato.ui.theme;

/**
 * An activity that may carry a theme; getCurrentTheme may return null.
 */
public interface AppThemeableActivity {
    /**
     * Null when the activity has no theme, so callers must check.
     */
    AppTheme getCurrentTheme();

    boolean usesChameleon();
}
