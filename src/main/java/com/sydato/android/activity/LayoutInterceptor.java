package com.sydato.android.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Puts a Filter in front of a LayoutInflater: an element the filter refuses is inflated as an
 * empty view that is gone, and so is everything inside it. The inflater's own factories still
 * create the views the filter allows.
 */
public class LayoutInterceptor implements LayoutInflater.Factory2 {

    private final Filter filter;

    private LayoutInterceptor(Filter filter) {
        this.filter = filter;
    }

    /**
     * The inflater must not have had a factory set of its own yet (a clone, as from
     * LayoutInflater.cloneInContext, has not).
     */
    public static void apply(LayoutInflater inflater, Filter filter) {
        // setFactory2 throws IllegalStateException if the inflater already has a factory.
        inflater.setFactory2(new LayoutInterceptor(filter));
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        // A child of a removed element is removed too, so a refused element drops its whole
        // subtree.
        if (parent instanceof Removed || !filter.allow(name, context, attrs)) {
            return new Removed(context);
        }
        // null lets the inflater's other factories, or the inflater itself, create the view.
        return null;
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return onCreateView(null, name, context, attrs);
    }

    /**
     * A ViewGroup, so the inflater can still add the refused element's children to it; being gone,
     * it takes no space.
     */
    private static class Removed extends ViewGroup {
        Removed(Context context) {
            super(context);
            setVisibility(GONE);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
        }
    }
}
