/*
 * Gives the frame layout its theme background by passing itself and the theme to
 * GBLayoutUtil.setBackground in applyTheme, the same call the themed scroll view makes, so a
 * change there affects both.
 */
package com.sydato.ui.themeable;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.sydato.chameleon.ReplacesView;
import com.sydato.ui.theme.AppTheme;
import com.sydato.ui.theme.AppThemeThemeable;

/**
 * Frame layout with the background that GBLayoutUtil picks for its style.
 */
@ReplacesView(viewClass = FrameLayout.class)
public class ChameleonGBFrameLayout extends FrameLayout implements AppThemeThemeable {

    public ChameleonGBFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void applyTheme(AppTheme theme) {
        GBLayoutUtil.setBackground(this, theme);
    }
}
