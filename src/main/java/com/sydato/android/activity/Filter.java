package com.sydato.android.activity;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Decides, element by element, which views of a layout are inflated.
 */
public interface Filter {
    /**
     * @return false to leave out the element named name (and everything inside it)
     */
    boolean allow(String name, Context context, AttributeSet attrs);
}
