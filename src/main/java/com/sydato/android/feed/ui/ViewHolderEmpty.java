package com.sydato.android.feed.ui;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * A row that only shows a layout, e.g. the empty feed's message.
 */
public class ViewHolderEmpty extends RecyclerView.ViewHolder {

    public ViewHolderEmpty(ViewGroup parent, int layoutRes) {
        // attachToRoot is false because RecyclerView adds the view itself; the parent gives only
        // layout params.
        super(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false));
    }
}
