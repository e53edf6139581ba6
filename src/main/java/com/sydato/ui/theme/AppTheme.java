package com.sydato.ui.theme;

import com.sydato.models.ThemeColor;

import java.util.Map;

/**
 * The colour palette of a theme, keyed by ThemeColor.
 */
public class AppTheme {

    private final Map<ThemeColor, Integer> colors;

    public AppTheme(Map<ThemeColor, Integer> colors) {
        // The map is kept as given, not copied, so later changes to it show through.
        this.colors = colors;
    }

    /**
     * Null when the theme has no colour for the slot.
     */
    public Integer get(ThemeColor color) {
        return colors.get(color);
    }
}
