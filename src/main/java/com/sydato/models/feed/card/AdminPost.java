/*
 * Adds an organizer's title and text, filled by Gson, to the fields every feed posting carries.
 */
package com.sydato.models.feed.card;

import com.google.gson.annotations.SerializedName;

/**
 * An organizer's post.
 */
public class AdminPost extends Posting {
    @SerializedName("title")
    String mTitle;

    @SerializedName("text")
    String mText;

    public String getTitle() {
        return mTitle;
    }

    public String getText() {
        return mText;
    }
}
