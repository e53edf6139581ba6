/*
 * Row holder that returns its item view cast to the view type it was built with.
 */
package com.sydato.bindableadapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holds one row view of a DelegateAdapter.
 */
public class BindableViewHolder<T, V extends View> extends RecyclerView.ViewHolder {

    public BindableViewHolder(V itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public V getItemView() {
        return (V) itemView;
    }
}
