/*
 * Colours the support toolbar from the theme's navbar colours: applyTheme sets its background,
 * title, subtitle and icons, with one setter for each part.
 */
package com.sydato.ui.themeable;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;

import com.sydato.chameleon.ReplacesView;
import com.sydato.models.ThemeColor;
import com.sydato.ui.theme.AppTheme;
import com.sydato.ui.theme.AppThemeThemeable;

/**
 * Toolbar in the navbar colours, its icons included.
 */
@ReplacesView(viewClass = Toolbar.class)
public class ChameleonGBSupportToolbar extends GBSupportToolbar implements AppThemeThemeable {

    public ChameleonGBSupportToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void applyTheme(AppTheme theme) {
        setBackgroundColor(theme.get(ThemeColor.NAVBAR_BGD));
        setTitleTextColor(theme.get(ThemeColor.NAVBAR_TEXT_MAIN));
        setSubtitleTextColor(theme.get(ThemeColor.NAVBAR_TEXT_SUB));
        // The navigation icon and the other icons share the primary navbar icon colour, so on any
        // theme both get the same tint.
        setNavigationIconTint(theme.get(ThemeColor.NAVBAR_ICON_PRIMARY));
        setIconTint(theme.get(ThemeColor.NAVBAR_ICON_PRIMARY));
    }
}
