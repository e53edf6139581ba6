package com.sydato.persistence;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The rating (1 to 5) the user gave each item, by the item's type and id; 0 when not rated.
 */
public class RatingPreferences {
    private final SharedPreferences preferences;

    RatingPreferences(Context context) {
        preferences = context.getSharedPreferences("ratings", Context.MODE_PRIVATE);
    }

    public int getUserRating(String type, long id) {
        // Keys look like "event/42"; an unrated item reads 0.
        return preferences.getInt(type + "/" + id, 0);
    }

    public void setUserRating(String type, long id, int rating) {
        // Storing 0 reads back the same as never rated.
        preferences.edit().putInt(type + "/" + id, rating).apply();
    }
}
