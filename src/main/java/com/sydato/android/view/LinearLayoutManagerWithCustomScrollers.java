package com.sydato.android.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * A vertical list's layout manager that can also jump straight to a row.
 */
public class LinearLayoutManagerWithCustomScrollers extends LinearLayoutManager {

    public LinearLayoutManagerWithCustomScrollers(Context context) {
        super(context);
    }

    /** Puts the row at the top at once, without a scroll animation. */
    public void snapToPosition(int position) {
        // Offset 0 puts the row's top edge at the list's top edge.
        scrollToPositionWithOffset(position, 0);
    }
}
