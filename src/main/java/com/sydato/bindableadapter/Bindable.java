package com.sydato.bindableadapter;

/**
 * A view that shows one object.
 */
public interface Bindable<T> {
    /**
     * A recycled view may be bound again with a different object.
     */
    void bindObject(T object);
}
