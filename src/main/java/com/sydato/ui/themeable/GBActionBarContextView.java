/*
 * Keeps the action mode bar's close button and title in chosen colours: each setter stores its
 * colour and repaints, and initForMode and setTitle repaint again after the parent has built or
 * changed those views.
 */
package com.sydato.ui.themeable;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.v7.appcompat.R;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.ActionBarContextView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydato.chameleon.ReplacesView;

/**
 * Stands in for the action mode bar. Its close button and title are made for each action mode, so
 * their colours are kept and applied again then.
 */
@ReplacesView(viewClass = ActionBarContextView.class)
public class GBActionBarContextView extends ActionBarContextView {

    /**
     * Both colours stay null until their setter runs; while one is null, the matching view keeps
     * the colour the layout gave it.
     */
    private Integer backButtonColor;
    private Integer titleColor;

    public GBActionBarContextView(Context context) {
        super(context);
    }

    public GBActionBarContextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GBActionBarContextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBackButtonColor(@ColorInt int color) {
        backButtonColor = color;
        applyColors();
    }

    @Override
    public void setBackgroundColor(@ColorInt int color) {
        super.setBackgroundColor(color);
    }

    public void setTitleColor(@ColorInt int color) {
        titleColor = color;
        applyColors();
    }

    @Override
    public void initForMode(ActionMode mode) {
        // The parent sets the bar up for the new mode first, so the colours are applied to the
        // views it has just made.
        super.initForMode(mode);
        applyColors();
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        applyColors();
    }

    private void applyColors() {
        // The views are found by their appcompat ids; if one is missing, findViewById returns
        // null, instanceof is false, and that view is skipped.
        View close = findViewById(R.id.action_mode_close_button);
        if (backButtonColor != null && close instanceof ImageView) {
            ((ImageView) close).setColorFilter(backButtonColor);
        }
        View title = findViewById(R.id.action_bar_title);
        if (titleColor != null && title instanceof TextView) {
            ((TextView) title).setTextColor(titleColor);
        }
    }
}
