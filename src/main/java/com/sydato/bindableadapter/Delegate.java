package com.sydato.bindableadapter;

import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Shows the items of one class in a DelegateAdapter: inflates their row layout, whose root view
 * is of the view class, and binds each item to it when the view is Bindable.
 */
public class Delegate<T, V extends View> {

    private final Class<T> itemClass;
    private final Class<V> viewClass;
    private final int layout;

    public Delegate(Class<T> itemClass, Class<V> viewClass, @LayoutRes int layout) {
        this.itemClass = itemClass;
        this.viewClass = viewClass;
        this.layout = layout;
    }

    boolean handles(Object item) {
        // Subclasses match too, so the order of delegates decides between overlapping classes.
        return itemClass.isInstance(item);
    }

    BindableViewHolder<T, V> onCreateViewHolder(ViewGroup parent) {
        // false leaves attaching to the RecyclerView while still applying the parent's layout
        // params.
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        // Throws ClassCastException when the layout's root is not of viewClass.
        return new BindableViewHolder<>(viewClass.cast(view));
    }

    /**
     * @param position the item's position in the adapter
     * @param count    the number of items in the adapter
     */
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(BindableViewHolder<T, V> holder, T data, int position, int count) {
        // A view that is not Bindable is shown as inflated. Position and count are not used here.
        if (holder.getItemView() instanceof Bindable) {
            ((Bindable<T>) holder.getItemView()).bindObject(data);
        }
    }
}
