package com.sydato.android.util;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.util.Property;
import android.view.View;

/**
 * Animations of whole views.
 */
public class AnimationUtil {

    /** Moves the view by distance along the property while tilting it by tiltDegrees. */
    public static void translateWithTilt(View view, Property<View, Float> property, float distance, long durationMs, float tiltDegrees) {
        AnimatorSet set = new AnimatorSet();
        // A single value is the end value: the property goes from its current value to distance,
        // and the rotation to tiltDegrees.
        set.playTogether(ObjectAnimator.ofFloat(view, property, distance),
                ObjectAnimator.ofFloat(view, View.ROTATION, tiltDegrees));
        set.setDuration(durationMs);
        set.start();
    }
}
