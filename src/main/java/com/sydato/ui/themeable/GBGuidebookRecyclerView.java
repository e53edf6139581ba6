package com.sydato.ui.themeable;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;

import com.sydato.chameleon.ReplacesView;
import com.sydato.ui.ui.recyclerview.GuidebookRecyclerView;

/**
 * Recycler view whose divider colour setters do nothing until a matching divider decoration
 * exists.
 */
@ReplacesView(viewClass = GuidebookRecyclerView.class)
public class GBGuidebookRecyclerView extends GuidebookRecyclerView {

    public GBGuidebookRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setBackgroundColor(@ColorInt int color) {
        super.setBackgroundColor(color);
    }

    @Override
    public void setDivider(@ColorInt int color) {
        // This returns early when there is no divider decoration, so calling it before dividers
        // are set up has no effect.
        if (dividerItemDecoration == null) return;
        super.setDividerColor(color);
    }

    @Override
    public void setLastDivider(@ColorInt int color) {
        // This checks the last-divider decoration, but it still calls setDividerColor.
        if (lastDividerItemDecoration == null) return;
        super.setDividerColor(color);
    }
}
