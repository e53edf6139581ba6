/*
 * Gives the scroll view its theme background by passing itself and the theme to
 * GBLayoutUtil.setBackground in applyTheme, the same call the themed frame layout makes, so the
 * background choice lives in one place.
 */
package com.sydato.ui.themeable;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.sydato.chameleon.ReplacesView;
import com.sydato.ui.theme.AppTheme;
import com.sydato.ui.theme.AppThemeThemeable;

/**
 * Scroll view with the background that GBLayoutUtil picks for its style.
 */
@ReplacesView(viewClass = ScrollView.class)
public class ChameleonGBScrollView extends ScrollView implements AppThemeThemeable {

    public ChameleonGBScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void applyTheme(AppTheme theme) {
        GBLayoutUtil.setBackground(this, theme);
    }
}
