package com.sydato.android.home.guide_download;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;

/**
 * A "view more" control that scrolls its scroll view down to the target view, leaving the padding
 * above it; it hides once the target is in view.
 */
public class ViewMoreView extends AppCompatTextView {

    private NestedScrollView scrollView;
    private View targetView;
    private int scrollPadding;

    public ViewMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setScrollView and setTargetView must have run before the first click.
        setOnClickListener(v -> scrollView.smoothScrollTo(0, getTargetScrollY()));
    }

    public void setScrollView(NestedScrollView scrollView) {
        this.scrollView = scrollView;
        // INVISIBLE keeps the control's space, so hiding it does not shift the layout under the
        // scroll.
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (view, x, y, oldX, oldY) ->
                setVisibility(y >= getTargetScrollY() ? INVISIBLE : VISIBLE));
    }

    public void setTargetView(View targetView) {
        this.targetView = targetView;
    }

    public void setScrollPadding(int scrollPadding) {
        this.scrollPadding = scrollPadding;
    }

    private int getTargetScrollY() {
        int y = 0;
        // The target must sit inside the scroll view, or the walk reaches the root and the cast
        // fails. Example: a target at top 40 in a child at top 200, with padding 16, gives 224.
        for (View view = targetView; view != scrollView; view = (View) view.getParent()) {
            y += view.getTop();
        }
        return y - scrollPadding;
    }
}
