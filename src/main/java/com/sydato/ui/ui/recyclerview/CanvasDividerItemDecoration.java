package com.sydato.ui.ui.recyclerview;

import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;

/**
 * Insets a {@link android.graphics.drawable.ColorDrawable} between rows
 */
public class CanvasDividerItemDecoration extends DividerItemDecoration {

    /**
     * Insets are horizontal only; the divider keeps its full height.
     */
    public CanvasDividerItemDecoration(int color, int startInset, int endInset) {
        super(new InsetDrawable(line(color), startInset, 0, endInset, 0));
    }

    /**
     * A plain ColorDrawable has no intrinsic height (-1); this one is 1dp high, as the divider
     * drawable is.
     */
    static Drawable line(int color) {
        return new ColorDrawable(color) {
            @Override
            public int getIntrinsicHeight() {
                return Math.round(Resources.getSystem().getDisplayMetrics().density);
            }
        };
    }
}
