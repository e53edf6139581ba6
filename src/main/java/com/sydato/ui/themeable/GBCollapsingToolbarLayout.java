/*
 * Subclass of CollapsingToolbarLayout, marked with ReplacesView for that class, that adds no
 * behaviour of its own: its one constructor and its scrim colour override both pass straight to
 * the superclass.
 */
package com.sydato.ui.themeable;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.design.widget.CollapsingToolbarLayout;
import android.util.AttributeSet;

import com.sydato.chameleon.ReplacesView;

@ReplacesView(viewClass = CollapsingToolbarLayout.class)
public class GBCollapsingToolbarLayout extends CollapsingToolbarLayout {

    public GBCollapsingToolbarLayout(final Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setContentScrimColor(@ColorInt final int color) {
        super.setContentScrimColor(color);
    }
}
