/*
 * Adds a sponsor's name and text, filled by Gson, to the fields every feed posting carries.
 */
package com.sydato.models.feed.card;

import com.google.gson.annotations.SerializedName;

/**
 * A sponsor of the guide.
 */
public class Sponsor extends Posting {
    @SerializedName("name")
    String mName;

    @SerializedName("text")
    String mText;

    public String getName() {
        return mName;
    }

    public String getText() {
        return mText;
    }
}
