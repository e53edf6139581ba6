/*
 * Colours the floating action button from the theme's primary button colours when applyTheme is
 * called, wrapping each colour in a one-colour state list.
 */
package com.sydato.ui.themeable;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;

import com.sydato.chameleon.ReplacesView;
import com.sydato.models.ThemeColor;
import com.sydato.ui.theme.AppTheme;
import com.sydato.ui.theme.AppThemeThemeable;

/**
 * Floating action button coloured as a primary button.
 */
@ReplacesView(viewClass = FloatingActionButton.class)
public class ChameleonGBFloatingActionButton extends GBFloatingActionButton implements AppThemeThemeable {

    public ChameleonGBFloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Coloured as a primary button.
     */
    @Override
    public void applyTheme(AppTheme theme) {
        // A one-colour state list paints the disc the same in every state, pressed included, and
        // the icon below gets the same treatment.
        setBackgroundTintList(ColorStateList.valueOf(theme.get(ThemeColor.BUTTON_PRIMARY_BGD)));
        setImageTintList(ColorStateList.valueOf(theme.get(ThemeColor.BUTTON_PRIMARY_TEXT)));
    }
}
