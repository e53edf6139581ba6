/*
 * Shows the pages of a PagerAdapter stacked in one FrameLayout with a single page visible, and
 * switches pages with a short fade. Pages are instantiated from last to first, and the index
 * mapping treats page 0 as the last child, which FrameLayout draws on top. setCurrentPage resets
 * all visibility, then fades the destination in or the current page out, depending on which is
 * drawn higher. currentPage changes only when that fade ends, which is also when the onPageHidden
 * and onPageVisible hooks run.
 */
package com.sydato.android.home.view;

import android.animation.Animator;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.sydato.ui.ui.animation.EmptyAnimatorListener;

public class StackViewPager extends FrameLayout {

    private PagerAdapter adapter;
    private int currentPage = 0;

    public StackViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public void setAdapter(PagerAdapter adapter) {
        this.adapter = adapter;

        removeAllViews();

        // Runs from the last page down to 0, so if items are added in call order, page 0 ends up
        // as the last child, as pageIndexToViewIndex expects.
        for (int i = adapter.getCount() -1; i >= 0; i--) {
            adapter.instantiateItem(this, i);
        }

        // Every child except the last one is hidden, so page 0 starts as the only visible page.
        for (int i = 0; i < getChildCount() - 1; i++) {
            setHidden(getChildAt(i));
        }
    }

    /**
     * Reverses the child order. For example, with 4 children page 0 maps to view 3 and page 3 maps
     * to view 0.
     */
    protected int pageIndexToViewIndex(int pageIndex) {
        return getChildCount()-1 - pageIndex;
    }

    /**
     * The mapping is its own inverse, so this uses the same formula as pageIndexToViewIndex.
     */
    protected int viewIndexToPageIndex(int viewIndex) {
        return getChildCount()-1 - viewIndex;
    }

    private void setHidden(View view) {
        view.setVisibility(View.INVISIBLE);
    }

    private void setVisible(View child) {
        child.setVisibility(View.VISIBLE);
    }

    @Override
    public void addView(View child) {
        super.addView(child);
    }

    public int getCurrentPage() {
        return this.currentPage;
    }

    public void setCurrentPage(int page) {
        // Stops any running fade and snaps to a known state first: only the current page is opaque
        // and visible. An interrupted transition therefore cannot leave two pages half faded.
        cancelAnimations();
        hideAllButCurrentPage();

        final View destination = getChildAt(pageIndexToViewIndex(page));
        final View current = getChildAt(pageIndexToViewIndex(this.currentPage));

        // A request for the page already shown ends here, after the reset.
        if (page == this.currentPage) {
            return;
        }

        ViewPropertyAnimator animator = null;

        // A higher view index is drawn above. For example, with 3 pages, going from page 1 (view
        // 1) to page 0 (view 2) fades the destination in over the current page. Otherwise the
        // destination is shown fully under it and the current page fades out.
        if (destinationAboveCurrentPage(this.currentPage, page)) {
            destination.setAlpha(0f);
            destination.setVisibility(VISIBLE);
            animator = destination.animate()
                .alpha(1f)
                .setDuration(150)
                .setInterpolator(new DecelerateInterpolator());
        } else {
            destination.setAlpha(1f);
            destination.setVisibility(VISIBLE);
            animator = current.animate()
                    .alpha(0f)
                    .setDuration(150)
                    .setInterpolator(new AccelerateInterpolator());
        }

        // For the 150 ms of the fade, getCurrentPage still returns the old page. The new value is
        // stored here after the hooks run.
        animator.setListener(new EmptyAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                current.setAlpha(0f);
                current.setVisibility(INVISIBLE);
                onPageHidden(current);
                onPageVisible(destination);
                StackViewPager.this.currentPage = page;
            }
        });

        animator.start();
    }

    private void cancelAnimations() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).animate().cancel();
            getChildAt(i).clearAnimation();
        }
    }

    private void hideAllButCurrentPage() {
        for (int i = 0; i < this.getChildCount(); i++) {
            if (i == pageIndexToViewIndex(this.currentPage)) {
                getChildAt(i).setAlpha(1f);
                getChildAt(i).setVisibility(View.VISIBLE);
            } else {
                getChildAt(i).setAlpha(0f);
                getChildAt(i).setVisibility(View.INVISIBLE);
            }
        }
    }

    private boolean destinationAboveCurrentPage(int currentPage, int destinationPage) {
        return pageIndexToViewIndex(destinationPage) > pageIndexToViewIndex(currentPage);
    }

    /**
     * Empty hook for subclasses. It is called when a fade ends, for the page that was left, before
     * currentPage is updated.
     */
    protected void onPageHidden(View view) {

    }

    protected void onPageVisible(View view) {

    }
}
