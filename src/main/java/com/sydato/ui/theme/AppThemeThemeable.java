package com.sydato.ui.theme;

/**
 * A view that colours itself from the theme; the inflater factory calls it on each such view.
 */
public interface AppThemeThemeable {
    /**
     * Sets this view's colours from the theme; any slot may be null.
     */
    void applyTheme(AppTheme theme);
}
