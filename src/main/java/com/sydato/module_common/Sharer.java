package com.sydato.module_common;

import android.app.Activity;

/**
 * Shares a guide's content from the activity that hosts it.
 */
public class Sharer {
    /**
     * Content that a module can share.
     */
    public interface Shareable {
    }

    private final Activity activity;

    public Sharer(Activity activity) {
        this.activity = activity;
    }
}
