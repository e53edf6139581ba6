package com.sydato.ui.util;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.Shape;

/**
 * Builds a drawable of one solid colour per state set; the first matching state set wins.
 */
public class StateListDrawableUtil {

    /**
     * states and colors are parallel: colors must have at least one entry per state set.
     */
    public static Drawable fromStates(int[][] states, int[] colors) {
        return fromStates(states, colors, null);
    }

    /**
     * Each colour fills the shape, or the whole bounds when the shape is null.
     */
    public static Drawable fromStates(int[][] states, int[] colors, Shape shape) {
        StateListDrawable drawable = new StateListDrawable();
        // StateListDrawable picks the first matching entry, so an empty state set belongs last as
        // the fallback.
        for (int i = 0; i < states.length; i++) {
            if (shape == null) {
                drawable.addState(states[i], new ColorDrawable(colors[i]));
            } else {
                // All items share the one Shape and each gets its own paint colour.
                ShapeDrawable item = new ShapeDrawable(shape);
                item.getPaint().setColor(colors[i]);
                drawable.addState(states[i], item);
            }
        }
        return drawable;
    }
}
