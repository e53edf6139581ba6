package com.sydato.ui.component;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * The app's text field; themed through its Chameleon subclass.
 */
public class ComponentEditText extends AppCompatEditText {

    /**
     * The constructor used when the field is inflated from a layout.
     */
    public ComponentEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
