package com.sydato.android.cache;

import android.content.Context;

/**
 * The user's notification centre: how many of its alerts are unread.
 */
public class ActivityFeedEventCache extends PrefsCache {

    public ActivityFeedEventCache(Context context, int userId) {
        // One preferences file per user id, so users' counts never mix.
        super(context, "activity_feed_" + userId);
    }

    public int getNumUnread() {
        return prefs.getInt("num_unread", 0);
    }

    public void setNumUnread(int numUnread) {
        // Kept in the pending editor and saved only on close().
        edit().putInt("num_unread", numUnread);
    }
}
