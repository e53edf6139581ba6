/*
 * RecyclerView adapter over one list of mixed items. The view type of a row is the index of the
 * first delegate whose item class matches, and that index later picks the delegate that creates
 * and binds the row. The add and set methods change the list and send the matching change notice.
 */
package com.sydato.bindableadapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of items of several classes, each shown by the first delegate that takes its class.
 */
public class DelegateAdapter<T> extends RecyclerView.Adapter<BindableViewHolder> {

    private final Delegate[] delegates;
    private final List<T> items = new ArrayList<>();

    public DelegateAdapter(Delegate<?, ?>... delegates) {
        this.delegates = delegates;
    }

    public void setItems(List<T> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void addItems(List<T> items) {
        int start = this.items.size();
        this.items.addAll(items);
        // Uses the added list's size as the inserted range; for example, 3 items added to 5 notify
        // positions 5 to 7.
        notifyItemRangeInserted(start, items.size());
    }

    public void addItem(T item) {
        addItem(items.size(), item);
    }

    public void addItem(int index, T item) {
        items.add(index, item);
        notifyItemInserted(index);
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        for (int i = 0; i < delegates.length; i++) {
            if (delegates[i].handles(items.get(position))) {
                return i;
            }
        }
        // Every item must match some delegate. Order matters: a delegate for a superclass placed
        // first also takes the items of its subclasses.
        throw new IllegalStateException("No delegate for " + items.get(position));
    }

    @Override
    public BindableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return delegates[viewType].onCreateViewHolder(parent);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(BindableViewHolder holder, int position) {
        delegates[holder.getItemViewType()].onBindViewHolder(holder, items.get(position), position, items.size());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
