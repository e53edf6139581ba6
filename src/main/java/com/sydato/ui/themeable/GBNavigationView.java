/*
 * NavigationView subclass marked ReplacesView for that class; its three constructors and its
 * setBackgroundColor override only call the superclass, so it adds no behaviour beyond the base
 * view.
 */
package com.sydato.ui.themeable;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.design.widget.NavigationView;
import android.util.AttributeSet;

import com.sydato.chameleon.ReplacesView;

@ReplacesView(viewClass = NavigationView.class)
public class GBNavigationView extends NavigationView {

    public GBNavigationView(Context context) {
        super(context);
    }

    public GBNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GBNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setBackgroundColor(@ColorInt int color) {
        super.setBackgroundColor(color);
    }
}
