package com.sydato.ui.themeable;

import android.content.Context;
import android.support.v7.view.menu.ActionMenuItemView;
import android.util.AttributeSet;

import com.sydato.chameleon.ReplacesView;

/**
 * Stands in for a menu item shown in a bar, so theming can reach its text colour.
 */
@ReplacesView(viewClass = ActionMenuItemView.class)
public class GBActionMenuItemView extends ActionMenuItemView {

    /**
     * All superclass constructors are mirrored so the item view can be made in code or inflated.
     */
    public GBActionMenuItemView(Context context) {
        super(context);
    }

    public GBActionMenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GBActionMenuItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
