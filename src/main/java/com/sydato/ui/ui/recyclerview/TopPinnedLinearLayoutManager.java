/*
 * Layout manager whose smooth scrolls end with the target item aligned at the top of the list,
 * using a private scroller.
 */
package com.sydato.ui.ui.recyclerview;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;

/**
 * Will smooth scroll to intended position and line up to the top
 */
public class TopPinnedLinearLayoutManager extends LinearLayoutManager {

    public TopPinnedLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // super starts the stock scroller; startSmoothScroll below stops it if still running and
        // runs the top-pinned one instead.
        super.smoothScrollToPosition(recyclerView, state, position);
        RecyclerView.SmoothScroller smoothScroller = new TopPinnedSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    private class TopPinnedSmoothScroller extends LinearSmoothScroller {

        public TopPinnedSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            return TopPinnedLinearLayoutManager.this
                    .computeScrollVectorForPosition(targetPosition);
        }

        @Override
        protected int getVerticalSnapPreference() {
            // Aligns the target's top with the list's top rather than stopping at whichever edge
            // is reached first.
            return SNAP_TO_START;
        }
    }
}
