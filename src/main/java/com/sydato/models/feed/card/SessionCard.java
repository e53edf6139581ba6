package com.sydato.models.feed.card;

import com.google.gson.annotations.SerializedName;

/**
 * A session of the guide that the feed points to: upcoming, popular, in My Schedule or with
 * limited spaces.
 */
public class SessionCard extends Posting {
    @SerializedName("name")
    String mName;

    /**
     * Filled from JSON only; null when the card carries no name.
     */
    public String getName() {
        return mName;
    }
}
