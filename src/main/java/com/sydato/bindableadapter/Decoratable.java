package com.sydato.bindableadapter;

/**
 * Implemented by an adapter that chooses which rows get a divider.
 */
public interface Decoratable {
    /**
     * The position as laid out, not the item's index in the data.
     */
    boolean shouldDecorate(int layoutPosition);
}
