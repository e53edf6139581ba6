/*
 * Maps AppCompatButton to ChameleonGBButton, so views declared as AppCompatButton get that class's
 * theming with no code of their own.
 */
package com.sydato.ui.themeable;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.sydato.chameleon.ReplacesView;

/**
 * Stands in for AppCompatButton with the themed button.
 */
@ReplacesView(viewClass = AppCompatButton.class)
public class GBAppCompatButton extends ChameleonGBButton {

    public GBAppCompatButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
