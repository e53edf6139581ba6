/*
 * Factories that return animators already set up with a duration, a start delay and the shared
 * ease-out interpolator. They cover float and int view properties, interpolated ARGB colors and a
 * view's width or height. Nothing here starts an animator, so the caller must call start.
 */
package com.sydato.android.util;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.view.View;
import android.view.animation.Interpolator;

import com.sydato.ui.ui.animation.HeightEvaluator;
import com.sydato.ui.ui.animation.WidthEvaluator;

public class AnimatorUtil {

    /**
     * ObjectAnimator looks up the view setter that matches propertyName; the float varargs pick
     * ofFloat and the int overload below picks ofInt.
     */
    public static ObjectAnimator createAnimator(View view, String propertyName,
                                                long duration, long startDelay,
                                                float ... values) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, propertyName, values);
        animator.setDuration(duration);
        animator.setStartDelay(startDelay);
        animator.setInterpolator(createPathInterpolator());

        return animator;
    }

    public static ObjectAnimator createAnimator(View view, String propertyName,
                                                long duration, long startDelay,
                                                int ... values) {
        ObjectAnimator animator = ObjectAnimator.ofInt(view, propertyName, values);
        animator.setDuration(duration);
        animator.setStartDelay(startDelay);
        animator.setInterpolator(createPathInterpolator());

        return animator;
    }

    public static ValueAnimator createColorAnimator(long duration, long startDelay, boolean useInterpolator, Integer ... values) {
        // The cast to Object[] passes the colors as separate keyframes, not as one array argument.
        // Without useInterpolator, the animator keeps ValueAnimator's default interpolator.
        ValueAnimator animator = ValueAnimator.ofObject(new ArgbEvaluator(), (Object[])values);

        animator.setDuration(duration);
        animator.setStartDelay(startDelay);
        if (useInterpolator) {
            animator.setInterpolator(createPathInterpolator());
        }

        return animator;
    }

    public static ValueAnimator createLayoutAnimator(View view, boolean animateWidth,
                                                     long duration, long startDelay, int startValue, int endValue) {
        // animateWidth picks which evaluator is built around the view, and the animator runs it
        // from startValue to endValue.
        ValueAnimator animator = ValueAnimator.ofObject(
                animateWidth ? new WidthEvaluator(view) : new HeightEvaluator(view),
                startValue,
                endValue);

        animator.setDuration(duration);
        animator.setStartDelay(startDelay);
        animator.setInterpolator(createPathInterpolator());

        return animator;
    }

    public static Interpolator createPathInterpolator() {
        // A cubic Bézier from (0,0) to (1,1) with both control points at (0.25,1): progress rises
        // steeply at first and then flattens, so motion slows toward the end. Each call returns a
        // new instance.
        return PathInterpolatorCompat.create(0.25f, 1f, 0.25f, 1f); // Ease-out
    }
}
