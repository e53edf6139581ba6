/*
 * Adds the checked state to the drawable state set while setStateChecked has it on, so state-list
 * backgrounds can show it.
 */
package com.sydato.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/** A row whose drawables show the checked state it is given. */
public class RelativeLayoutWithCheckedState extends RelativeLayout {

    private static final int[] CHECKED = {android.R.attr.state_checked};

    private boolean checked;

    public RelativeLayoutWithCheckedState(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStateChecked(boolean checked) {
        // Refreshes only on a real change, skipping needless drawable work.
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
        }
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Reserves one extra slot so that merging state_checked fits in the array.
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        return checked ? mergeDrawableStates(state, CHECKED) : state;
    }
}
