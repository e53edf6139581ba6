package com.sydato.ui.themeable;

import android.content.Context;
import android.support.v7.widget.AlertDialogLayout;
import android.util.AttributeSet;

import com.sydato.chameleon.ReplacesView;

/**
 * Stands in for the alert dialog panel, so theming can reach its background.
 */
@ReplacesView(viewClass = AlertDialogLayout.class)
public class GBAlertDialogLayout extends AlertDialogLayout {

    /**
     * Both superclass constructors are mirrored, so the panel can be made in code or inflated.
     */
    public GBAlertDialogLayout(Context context) {
        super(context);
    }

    public GBAlertDialogLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
