/*
 * Replaces CardView with a subclass that adds nothing; its three constructors pass their arguments
 * unchanged to CardView's, for both code and XML inflation.
 */
package com.sydato.ui.themeable;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;

import com.sydato.chameleon.ReplacesView;

/**
 * Stands in for CardView, so theming can reach its card colour.
 */
@ReplacesView(viewClass = CardView.class)
public class GBCardView extends CardView {

    public GBCardView(Context context) {
        super(context);
    }

    /**
     * This two-argument form is the one layout inflation calls.
     */
    public GBCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GBCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
