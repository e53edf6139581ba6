/*
 * A SwipeRefreshLayout substitute that keeps the parent's progress background setter and adds
 * setProgressColor, which passes one colour as the only entry to setColorSchemeColors so the
 * refresh spinner shows just that colour.
 */
package com.sydato.ui.themeable;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

import com.sydato.chameleon.ReplacesView;

@ReplacesView(viewClass = SwipeRefreshLayout.class)
public class GBSwipeRefreshLayout extends SwipeRefreshLayout {
    public GBSwipeRefreshLayout(Context context) {
        super(context);
    }

    public GBSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public void setProgressBackgroundColorSchemeColor(@ColorInt int color) {
        super.setProgressBackgroundColorSchemeColor(color);
    }

    public void setProgressColor(@ColorInt int color) {
        setColorSchemeColors(color);
    }
}
