/*
 * Centres an indeterminate spinner in a clickable frame and overrides setVisibility so that shows
 * and hides fade over 200 ms. A fade-out hides the view only in its end action, and any fade in
 * progress is canceled at the start of each visibility change.
 */
package com.sydato.ui.component;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.sydato.models.ThemeColor;
import com.sydato.ui.theme.AppTheme;
import com.sydato.ui.theme.AppThemeThemeable;

/**
 * A spinner over the area it covers; it takes the taps meant for what lies beneath. Visibility
 * changes fade unless turned off.
 */
public class ComponentProgressIndeterminateOverlay extends FrameLayout implements AppThemeThemeable {

    private static final long FADE_MILLIS = 200;

    private final ProgressBar progressBar;
    private boolean animateVisibilityChanges = true;

    public ComponentProgressIndeterminateOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Being clickable, the overlay consumes taps so that views beneath it do not receive them.
        setClickable(true);
    }

    public void setAnimateVisibilityChanges(boolean animateVisibilityChanges) {
        this.animateVisibilityChanges = animateVisibilityChanges;
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    @Override
    public void setVisibility(final int visibility) {
        // Canceling skips the pending end action, so a hide interrupted by a show never hides the
        // view afterwards.
        animate().cancel();
        if (!animateVisibilityChanges || visibility == getVisibility()) {
            // Without animation, or when nothing changes, alpha is reset to 1 so an interrupted
            // fade leaves no translucent view.
            setAlpha(1f);
            super.setVisibility(visibility);
        } else if (visibility == VISIBLE) {
            setAlpha(0f);
            super.setVisibility(VISIBLE);
            animate().alpha(1f).setDuration(FADE_MILLIS).withEndAction(null).start();
        } else {
            animate().alpha(0f).setDuration(FADE_MILLIS).withEndAction(() -> {
                ComponentProgressIndeterminateOverlay.super.setVisibility(visibility);
                // Alpha goes back to 1 after hiding so the next unanimated show is opaque.
                setAlpha(1f);
            }).start();
        }
    }

    @Override
    public void applyTheme(AppTheme theme) {
        setBackgroundColor(theme.get(ThemeColor.APP_BGD));
        progressBar.setIndeterminateTintList(ColorStateList.valueOf(theme.get(ThemeColor.APP_BGD_ICON_PRIMARY)));
    }
}
