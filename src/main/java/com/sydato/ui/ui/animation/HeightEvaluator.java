package com.sydato.ui.ui.animation;

import android.view.View;
import android.view.ViewGroup;

/**
 * Resizes the view's height to each value it evaluates.
 */
public class HeightEvaluator extends SizeEvaluator {

    public HeightEvaluator(View view) {
        super(view);
    }

    /**
     * Only the field is written; SizeEvaluator sets the params back on the view.
     */
    @Override
    void setSize(ViewGroup.LayoutParams params, int size) {
        params.height = size;
    }
}
