package com.sydato.ui.themeable;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.util.AttributeSet;

import com.sydato.chameleon.ReplacesView;

/**
 * Stands in for AppBarLayout, so theming can reach its background.
 */
@ReplacesView(viewClass = AppBarLayout.class)
public class GBAppBarLayout extends AppBarLayout {

    /**
     * Only the inflation constructor is declared, so the bar is created from XML.
     */
    public GBAppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
