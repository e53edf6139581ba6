/*
 * Resizes a view from an animator: each evaluate call interpolates an int and writes it into the
 * view's layout params through the subclass's setSize.
 */
package com.sydato.ui.ui.animation;

import android.animation.IntEvaluator;
import android.animation.TypeEvaluator;
import android.view.View;
import android.view.ViewGroup;

/**
 * Resizes the view to each value it evaluates; subclasses pick the dimension.
 */
abstract class SizeEvaluator implements TypeEvaluator<Integer> {

    private final IntEvaluator evaluator = new IntEvaluator();
    private final View view;

    SizeEvaluator(View view) {
        this.view = view;
    }

    @Override
    public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
        // IntEvaluator truncates: a fraction of 0.333 from 100 to 300 gives 166.
        int size = evaluator.evaluate(fraction, startValue, endValue);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        setSize(params, size);
        // Setting the params back requests a new layout, so the view resizes on each frame.
        view.setLayoutParams(params);
        return size;
    }

    abstract void setSize(ViewGroup.LayoutParams params, int size);
}
