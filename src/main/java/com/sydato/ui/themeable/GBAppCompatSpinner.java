/*
 * Replaces AppCompatSpinner with a subclass whose constructors each pass their arguments unchanged
 * to the parent's, and adds setPopupBackgroundColor so the drop-down can be coloured from a single
 * colour int.
 */
package com.sydato.ui.themeable;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.ColorInt;
import android.support.v7.widget.AppCompatSpinner;
import android.util.AttributeSet;

import com.sydato.chameleon.ReplacesView;

/**
 * Stands in for AppCompatSpinner and adds a single-colour setter for its drop-down.
 */
@ReplacesView(viewClass = AppCompatSpinner.class)
public class GBAppCompatSpinner extends AppCompatSpinner {

    public GBAppCompatSpinner(Context context) {
        super(context);
    }

    /**
     * mode picks dialog or drop-down presentation, as with AppCompatSpinner's MODE_DIALOG and
     * MODE_DROPDOWN.
     */
    public GBAppCompatSpinner(Context context, int mode) {
        super(context, mode);
    }

    public GBAppCompatSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GBAppCompatSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public GBAppCompatSpinner(Context context, AttributeSet attrs, int defStyleAttr, int mode) {
        super(context, attrs, defStyleAttr, mode);
    }

    public GBAppCompatSpinner(Context context, AttributeSet attrs, int defStyleAttr, int mode, Resources.Theme popupTheme) {
        super(context, attrs, defStyleAttr, mode, popupTheme);
    }

    /**
     * Each call wraps the colour in a new ColorDrawable, so any background drawable the style gave
     * the popup is replaced by a flat fill.
     */
    public void setPopupBackgroundColor(@ColorInt int color) {
        setPopupBackgroundDrawable(new ColorDrawable(color));
    }
}
