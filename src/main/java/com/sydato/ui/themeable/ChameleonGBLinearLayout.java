package com.sydato.ui.themeable;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.sydato.chameleon.ReplacesView;

/**
 * Linear layout with the background that GBLayoutUtil picks for its style.
 */
@ReplacesView(viewClass = LinearLayout.class)
public class ChameleonGBLinearLayout extends GBLinearLayout {

    /**
     * Only the inflation constructor is declared; creating one in code needs an AttributeSet too.
     */
    public ChameleonGBLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
