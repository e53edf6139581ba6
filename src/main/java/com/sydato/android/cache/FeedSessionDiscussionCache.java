package com.sydato.android.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.sydato.models.feed.card.FeedCard;

import java.util.List;

/**
 * The cards of one session's discussion as last fetched, and when they were last checked.
 * Each change is saved at once.
 */
public class FeedSessionDiscussionCache extends FeedCache {

    private static final String LAST_TIME_CHECKED = "last_time_checked";

    /**
     * One file per product and session.
     */
    public FeedSessionDiscussionCache(Context context, String productId, long sessionId) {
        super(context, "feed_session_discussion_" + productId + "_" + sessionId);
    }

    /**
     * Each element is cast, so a list element that is not a card throws ClassCastException.
     */
    public void write(List<? super FeedCard> cards) {
        for (Object card : cards) {
            write((FeedCard) card);
        }
        // Commits at once, unlike the base caches.
        close();
    }

    public void delete(FeedCard card) {
        edit().remove(key(card));
        close();
    }

    /** Removes every card; false when that could not be saved. */
    public boolean deleteAll() {
        // Uses a fresh editor, not edit(), so it commits only these removals. Pending edits and
        // last_time_checked are left alone.
        SharedPreferences.Editor editor = prefs.edit();
        for (String key : prefs.getAll().keySet()) {
            if (key.startsWith(CARD_KEY)) {
                editor.remove(key);
            }
        }
        return editor.commit();
    }

    public int count() {
        int count = 0;
        // Counts card keys only, not last_time_checked.
        for (String key : prefs.getAll().keySet()) {
            if (key.startsWith(CARD_KEY)) {
                count++;
            }
        }
        return count;
    }

    public void updateLastTimeChecked() {
        edit().putLong(LAST_TIME_CHECKED, System.currentTimeMillis());
        close();
    }

    /** 0 when never checked. */
    public long getLastTimeChecked() {
        return prefs.getLong(LAST_TIME_CHECKED, 0);
    }
}
