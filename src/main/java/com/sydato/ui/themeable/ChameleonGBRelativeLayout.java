package com.sydato.ui.themeable;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.sydato.chameleon.ReplacesView;

/**
 * Relative layout with the background that GBLayoutUtil picks for its style.
 */
@ReplacesView(viewClass = RelativeLayout.class)
public class ChameleonGBRelativeLayout extends GBRelativeLayout {

    /**
     * Only the inflation constructor is declared; creating one in code needs an AttributeSet too.
     */
    public ChameleonGBRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
