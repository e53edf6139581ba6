/*
 * Adds a place name and a check-in count, filled by Gson, to the fields every feed posting
 * carries.
 */
package com.sydato.models.feed.card;

import com.google.gson.annotations.SerializedName;

/**
 * The latest check-ins at a place.
 */
public class LatestCheckIn extends Posting {
    @SerializedName("location")
    String mLocation;

    @SerializedName("count")
    int mCount;

    public String getLocation() {
        return mLocation;
    }

    public int getCount() {
        return mCount;
    }
}
