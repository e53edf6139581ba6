/*
 * GuidebookRecyclerView subclass marked ReplacesView; setBackgroundColor only calls the
 * superclass, and each divider setter returns without calling the superclass while its decoration
 * field is null.
 */
package com.sydato.ui.themeable;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;

import com.sydato.chameleon.ReplacesView;
import com.sydato.ui.ui.recyclerview.GuidebookRecyclerView;

/**
 * Recycler view whose divider colour setters recolour only a divider decoration that exists.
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
        // The decoration fields belong to the superclass; with no decoration, a colour passed here
        // is dropped, not kept for later.
        if (dividerItemDecoration == null) return;
        super.setDivider(color);
    }

    @Override
    public void setLastDivider(@ColorInt int color) {
        if (lastDividerItemDecoration == null) return;
        super.setLastDivider(color);
    }
}
