/*
 * Colours the framework toolbar from the theme's navbar colours; @TargetApi(21) marks it for
 * Lollipop, where android.widget.Toolbar first appears.
 */
package com.sydato.ui.themeable;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.Toolbar;

import com.sydato.chameleon.ReplacesView;
import com.sydato.models.ThemeColor;
import com.sydato.ui.theme.AppTheme;
import com.sydato.ui.theme.AppThemeThemeable;

/**
 * Framework toolbar in the navbar colours.
 */
@TargetApi(21)
@ReplacesView(viewClass = Toolbar.class)
public class ChameleonGBToolbar extends Toolbar implements AppThemeThemeable {

    public ChameleonGBToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void applyTheme(AppTheme theme) {
        // Only the background, title and subtitle are coloured here; unlike the support toolbar
        // version, its icons keep their own tint.
        setBackgroundColor(theme.get(ThemeColor.NAVBAR_BGD));
        setTitleTextColor(theme.get(ThemeColor.NAVBAR_TEXT_MAIN));
        setSubtitleTextColor(theme.get(ThemeColor.NAVBAR_TEXT_SUB));
    }
}
