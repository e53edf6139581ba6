/*
 * A RelativeLayout substitute, annotated with ReplacesView naming RelativeLayout, that takes its
 * background from an AppTheme when applyTheme is called, by handing itself and the theme to
 * GBLayoutUtil.setBackground. The constructors and the colour setter pass straight through to
 * RelativeLayout, while the tint-list setter reaches the parent only on Lollipop and later.
 */
package com.sydato.ui.themeable;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.sydato.chameleon.ReplacesView;
import com.sydato.ui.theme.AppTheme;
import com.sydato.ui.theme.AppThemeThemeable;
import com.sydato.ui.util.SdkUtil;

@ReplacesView(viewClass = RelativeLayout.class)
public class GBRelativeLayout extends RelativeLayout implements AppThemeThemeable {

    public GBRelativeLayout(Context context) {
        super(context);
    }

    public GBRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GBRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The four-argument RelativeLayout constructor exists only from API 21, hence the TargetApi
     * mark; callers on older devices must use the shorter forms.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public GBRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void setBackgroundColor(@ColorInt int color) {
        super.setBackgroundColor(color);
    }

    @Override
    public void setBackgroundTintList(ColorStateList tint) {
        // This is API 21+ explicitly
        if (SdkUtil.isLollipop()) {
            // Below Lollipop the call is dropped without error, so no background tint is applied
            // at all.
            super.setBackgroundTintList(tint);
        }
    }

    @Override
    public void applyTheme(AppTheme theme) {
        // The background choice is left wholly to GBLayoutUtil; this view keeps no theme state of
        // its own.
        GBLayoutUtil.setBackground(this, theme);
    }
}
