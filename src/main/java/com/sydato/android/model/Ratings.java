/*
 * Holds a count and a sum of ratings, read either by Gson through the annotated names or by
 * fromJson, and derives their average from them.
 */
package com.sydato.android.model;

import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class Ratings {
    @SerializedName("num_ratings")
    public final int numRatings;

    @SerializedName("sum")
    public final int ratingsSum;

    public static Ratings fromJson(JSONObject json) throws JSONException {
        // getInt throws JSONException when either key is missing or is not a number.
        int numRatings = json.getInt("num_ratings");
        int ratingsSum = json.getInt("sum");

        return new Ratings(numRatings, ratingsSum);
    }

    public Ratings(int numRatings, int ratingsSum) {
        this.numRatings = numRatings;
        this.ratingsSum = ratingsSum;
    }

    public float getAverageRating() {
        // With no ratings the average is 0 rather than a division by zero; for example 3 ratings
        // summing to 13 give about 4.33.
        if (numRatings == 0) {
            return 0;
        }

        return ((float) ratingsSum) / numRatings;
    }
}
