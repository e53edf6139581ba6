/*
 * A FrameLayout that keeps FrameLayout's constructors unchanged and, when themed, paints its
 * background with the theme's picker background color.
 */
package com.sydato.ui.component;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.sydato.models.ThemeColor;
import com.sydato.ui.theme.AppTheme;
import com.sydato.ui.theme.AppThemeThemeable;

public class ComponentHeaderSpinnerContainer extends FrameLayout implements AppThemeThemeable {
    public ComponentHeaderSpinnerContainer(Context context) {
        super(context);
    }

    public ComponentHeaderSpinnerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ComponentHeaderSpinnerContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Uses the four-argument FrameLayout constructor, which exists only from Lollipop on, so it
     * must be called only on those platform levels.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ComponentHeaderSpinnerContainer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void applyTheme(AppTheme theme) {
        setBackgroundColor(theme.get(ThemeColor.PICKER_BGD));
    }
}
