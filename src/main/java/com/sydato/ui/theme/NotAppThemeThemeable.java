package com.sydato.ui.theme;

/**
 * Marks a view that keeps its own colours: neither it nor the views inside it are themed.
 */
public interface NotAppThemeThemeable {
}
