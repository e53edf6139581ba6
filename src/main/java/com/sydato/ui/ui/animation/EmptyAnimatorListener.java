package com.sydato.ui.ui.animation;

import android.animation.Animator;

/**
 * An AnimatorListener that does nothing; subclasses override what they need.
 */
public class EmptyAnimatorListener implements Animator.AnimatorListener {
    /**
     * Every callback is empty, so a subclass overrides only the ones it needs.
     */
    @Override
    public void onAnimationStart(Animator animation) {
    }

    /**
     * Called after a cancel as well, following onAnimationCancel.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
