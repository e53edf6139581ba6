/*
 * Drives VISIBLE and GONE changes through two reusable 300 ms alpha animators. The fade-in makes
 * the view visible when it starts, and the fade-out hides it when it ends. If the opposite fade is
 * still running, the new one is queued to start after it finishes instead of cutting it off. Each
 * animated call rebuilds the animators' listeners so that chains from earlier calls are dropped.
 */
package com.sydato.ui.component;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Base class for custom ViewGroups that want to fade in/out as an alternative to the default
 * visibility changes (VISIBLE <-> GONE).
 *
 * The base setVisibility() fades by default. To set visibility with no animation,
 * use {@link #setVisibility(int, boolean)} with animate set to false.
 */
public abstract class ComponentFadingViewGroup extends FrameLayout {

    /**
     * Created once per view and reused; their listeners are replaced on each animated
     * setVisibility call.
     */
    ValueAnimator mFadeInAnimator;
    ValueAnimator mFadeOutAnimator;

    public ComponentFadingViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ComponentFadingViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Fills the parent unless the parent later assigns other layout params.
        setLayoutParams(new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // Animates the view's alpha property, so the view must start at a matching alpha for the
        // fade to look continuous.
        mFadeInAnimator = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f);
        mFadeInAnimator.setDuration(300);

        mFadeOutAnimator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f);
        mFadeOutAnimator.setDuration(300);
    }

    @Override
    public void setVisibility(int visibility) {
        setVisibility(visibility, true);
    }

    public void setVisibility(
            int visibility, boolean animate) {

        if (!animate) {
            setVisibilitySuper(visibility);
            return;
        }

        // Clearing first drops any chained start left by an earlier call, so fades queued earlier
        // do not also fire.
        mFadeInAnimator.removeAllListeners();
        mFadeInAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                setVisibilitySuper(VISIBLE);
            }
        });
        mFadeOutAnimator.removeAllListeners();
        mFadeOutAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibilitySuper(GONE);
            }
        });

        // With a fade-out running, its GONE listener runs first and then the chained fade-in
        // starts and sets VISIBLE again.
        if (visibility == VISIBLE) {
            if (mFadeOutAnimator.isRunning()) {
                mFadeOutAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mFadeInAnimator.start();
                    }
                });

            } else if (getVisibility() != VISIBLE || getAlpha() < 1f) {
                // A view already shown and opaque does not fade in again from zero.
                mFadeInAnimator.start();
            }
        } else {
            if (mFadeInAnimator.isRunning()) {
                mFadeInAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mFadeOutAnimator.start();
                    }
                });
            } else {
                mFadeOutAnimator.start();
            }
        }
    }

    /**
     * Calls FrameLayout directly so the animated override is not re-entered.
     */
    private void setVisibilitySuper(int visibility) {
        super.setVisibility(visibility);
    }
}
