package com.sydato.models.feed.card;

import com.google.gson.annotations.SerializedName;

/**
 * The signed-in user's check-in at a place.
 */
public class CheckIn extends Posting {
    @SerializedName("location")
    String mLocation;

    /**
     * Filled from JSON only; null when the card carries no location.
     */
    public String getLocation() {
        return mLocation;
    }
}
