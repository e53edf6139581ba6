/*
 * Base list adapter that inflates one layout resource per row, keeps a row holder object in each
 * view's tag and leaves building and filling that holder to subclasses. getView inflates through
 * createView only when no recycled view is passed in, and calls createRow once for each new view.
 * On every call it then passes the stored holder and the item at that position to bindView.
 */
package com.sydato.android.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.Collections;
import java.util.List;

public abstract class ResourceAdapter<ITEM> extends BaseAdapter {
    protected List<ITEM> items = Collections.emptyList();
    private final int resource;
    private LayoutInflater inflater;

    protected ResourceAdapter(int resource) {
        this.resource = resource;
    }

    /**
     * Stores the caller's list itself rather than a copy, so later changes to that list show up
     * after the next refresh.
     */
    public void setItems(List<ITEM> items) {
        this.items = items;
        notifyDataSetInvalidated();
    }

    public List<ITEM> getItems() {
        return Collections.unmodifiableList(items);
    }

    public void clear() {
        items = Collections.emptyList();
        notifyDataSetInvalidated();
    }

    @Override
    public int getCount() {
        // A null list passed to setItems counts as empty here.
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public ITEM getItem(int position) {
        return items.get(position);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = createView(parent, position);
            if (view == null) {
                throw new IllegalStateException("Must override getViewResource or createView");
            }
            // The holder is made once per inflated view and reused whenever the view is recycled,
            // so bindView has to set every field it shows.
            view.setTag(createRow(view));
        }

        bindView(view.getTag(), getItem(position));
        return view;
    }

    protected View createView(ViewGroup parent, int atPosition) {
        return getInflater(parent.getContext()).inflate(resource, parent, false);
    }

    /**
     * The inflater from the first context seen is cached and reused for all later calls.
     */
    protected LayoutInflater getInflater(Context context) {
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        return inflater;
    }

    protected abstract void bindView(Object row, ITEM item);

    protected abstract Object createRow(View view);

}
