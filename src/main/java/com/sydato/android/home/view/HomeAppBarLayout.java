package com.sydato.android.home.view;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.util.AttributeSet;

/**
 * An app bar that can tell when it has finished expanding or collapsing.
 */
public class HomeAppBarLayout extends AppBarLayout {

    public interface OnAnimationCompleteListener {
        void onAnimationComplete();
    }

    public HomeAppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Expands or collapses the bar, then calls the listener once it is there. */
    public void setExpanded(final boolean expanded, boolean animate, final OnAnimationCompleteListener listener) {
        // The listener removes itself on reaching the target, so the callback fires once per call.
        addOnOffsetChangedListener(new OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Expanded is offset 0, collapsed is minus the scroll range: e.g. -300 for a 300
                // px range.
                if (verticalOffset == (expanded ? 0 : -getTotalScrollRange())) {
                    removeOnOffsetChangedListener(this);
                    listener.onAnimationComplete();
                }
            }
        });
        // Started after the listener is added, so the first offset change is not missed.
        setExpanded(expanded, animate);
    }
}
