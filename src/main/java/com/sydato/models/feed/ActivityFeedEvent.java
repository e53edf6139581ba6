package com.sydato.models.feed;

import com.google.gson.annotations.SerializedName;

/**
 * An alert of the user's notification centre, e.g. that someone commented on the user's post.
 */
public class ActivityFeedEvent {
    @SerializedName("message")
    String mMessage;

    /** What the alert is about, as a gb:// url that GbUrlLauncher opens. */
    @SerializedName("gb_url")
    String mGbUrl;

    /**
     * Both values come from JSON only; nothing here sets them, so either may be null.
     */
    public String getMessage() {
        return mMessage;
    }

    public String getGbUrl() {
        return mGbUrl;
    }
}
