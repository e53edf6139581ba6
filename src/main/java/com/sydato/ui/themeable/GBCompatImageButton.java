/*
 * AppCompatImageButton subclass marked ReplacesView for that class; its three constructors and its
 * setSupportImageTintList override all delegate to the superclass, so it behaves as the base
 * button does.
 */
package com.sydato.ui.themeable;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v7.widget.AppCompatImageButton;
import android.util.AttributeSet;

import com.sydato.chameleon.ReplacesView;

@ReplacesView(viewClass = AppCompatImageButton.class)
public class GBCompatImageButton extends AppCompatImageButton {

    public GBCompatImageButton(Context context) {
        super(context);
    }

    public GBCompatImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GBCompatImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setSupportImageTintList(ColorStateList tint) {
        super.setSupportImageTintList(tint);
    }
}
