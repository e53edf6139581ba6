/*
 * Paints the navigation drawer with the theme's drawer background whenever applyTheme is called;
 * this method colours nothing else in the drawer.
 */
package com.sydato.ui.themeable;

import android.content.Context;
import android.support.design.widget.NavigationView;
import android.util.AttributeSet;

import com.sydato.chameleon.ReplacesView;
import com.sydato.models.ThemeColor;
import com.sydato.ui.theme.AppTheme;
import com.sydato.ui.theme.AppThemeThemeable;

/**
 * Navigation drawer themed with the drawer colours.
 */
@ReplacesView(viewClass = NavigationView.class)
public class ChameleonGBNavigationView extends GBNavigationView implements AppThemeThemeable {

    public ChameleonGBNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Paints the drawer with the drawer background.
     */
    @Override
    public void applyTheme(AppTheme theme) {
        // setBackgroundColor replaces a non-colour background from the layout with a plain colour
        // fill.
        setBackgroundColor(theme.get(ThemeColor.DRAWER_BGD));
    }
}
