package com.sydato.ui.ui.animation;

import android.view.View;
import android.view.ViewGroup;

/**
 * Resizes the view's width to each value it evaluates.
 */
public class WidthEvaluator extends SizeEvaluator {

    public WidthEvaluator(View view) {
        super(view);
    }

    /**
     * Only the field is written; SizeEvaluator sets the params back on the view.
     */
    @Override
    void setSize(ViewGroup.LayoutParams params, int size) {
        params.width = size;
    }
}
