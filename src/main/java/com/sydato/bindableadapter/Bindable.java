package com.sydato.bindableadapter;

/**
 * A view that shows one object, given to it by the adapter.
 */
public interface Bindable<T> {
    void bindObject(T object);
}
