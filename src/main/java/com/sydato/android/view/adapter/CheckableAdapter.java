package com.sydato.android.view.adapter;

import android.widget.BaseAdapter;

/** A list adapter whose rows can be checked. */
public abstract class CheckableAdapter extends BaseAdapter {

    /**
     * Positions are the adapter's item positions.
     */
    public abstract boolean isChecked(int position);

    public abstract void check(int position);

    public abstract void uncheck(int position);

    /**
     * The number of rows now checked.
     */
    public abstract int numChecked();

    public abstract void clearChecked();
}
