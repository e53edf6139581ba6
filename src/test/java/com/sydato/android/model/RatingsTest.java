/*
 * Checks that Ratings divides sum by num_ratings whether it is built from org.json, by Gson or by
 * its constructor: 11/3 is about 3.667 and 9/2 is 4.5. With zero ratings the average must be
 * exactly 0 instead of the NaN that 0/0 gives.
 */
package com.sydato.android.model;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RatingsTest {

    @Test
    public void theAverageOfTheRatingsAndOfNone() throws Exception {
        assertEquals(11f / 3, Ratings.fromJson(new JSONObject("{\"num_ratings\":3,\"sum\":11}")).getAverageRating(), 1e-6);
        assertEquals(4.5f, new Gson().fromJson("{\"num_ratings\":2,\"sum\":9}", Ratings.class).getAverageRating(), 1e-6);
        assertEquals(0f, new Ratings(0, 0).getAverageRating(), 0);
    }
}
