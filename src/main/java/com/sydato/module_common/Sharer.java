package com.sydato.module_common;

import android.app.Activity;

import com.sydato.analytics.TrackerEvent;

/**
 * Shares a guide's content from the activity that hosts it.
 */
public class Sharer {
    /**
     * Content that a module can share.
     */
    public interface Shareable {
        String getShareMessage();

        String getTitle();

        String getContent();

        long getGuideOwnerId();

        TrackerEvent getTrackerEvent();
    }

    private final Activity activity;

    public Sharer(Activity activity) {
        this.activity = activity;
    }
}
