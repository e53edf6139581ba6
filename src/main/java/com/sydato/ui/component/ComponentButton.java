/*
 * Adds nothing to AppCompatButton; its two constructors let layouts inflate it with or without a
 * default style attribute.
 */
package com.sydato.ui.component;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * The app's button; themed through its Chameleon subclass.
 */
public class ComponentButton extends AppCompatButton {

    public ComponentButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ComponentButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
