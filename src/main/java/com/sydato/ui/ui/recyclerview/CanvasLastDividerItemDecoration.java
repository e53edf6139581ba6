/*
 * Gives LastDividerItemDecoration a solid colour line, inset on the left by startInset and on the
 * right by endInset pixels through an InsetDrawable.
 */
package com.sydato.ui.ui.recyclerview;

import android.graphics.drawable.InsetDrawable;

/**
 * Insets a {@link android.graphics.drawable.ColorDrawable} under the last row
 */
public class CanvasLastDividerItemDecoration extends LastDividerItemDecoration {

    public CanvasLastDividerItemDecoration(int color, int startInset, int endInset) {
        super(new InsetDrawable(CanvasDividerItemDecoration.line(color), startInset, 0, endInset, 0));
    }
}
