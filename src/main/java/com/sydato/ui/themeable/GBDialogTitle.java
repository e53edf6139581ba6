/*
 * DialogTitle subclass marked ReplacesView for that class; its three constructors and its
 * setTextColor override only call the superclass, so it adds no behaviour of its own.
 */
package com.sydato.ui.themeable;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.v7.widget.DialogTitle;
import android.util.AttributeSet;

import com.sydato.chameleon.ReplacesView;

@ReplacesView(viewClass = DialogTitle.class)
public class GBDialogTitle extends DialogTitle {

    public GBDialogTitle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public GBDialogTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GBDialogTitle(Context context) {
        super(context);
    }

    @Override
    public void setTextColor(@ColorInt int color) {
        super.setTextColor(color);
    }
}
