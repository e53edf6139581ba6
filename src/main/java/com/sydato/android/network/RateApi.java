/*
 * Declares the Retrofit calls for sending and reading item ratings; each call answers with a
 * Ratings body.
 */
package com.sydato.android.network;

import com.sydato.android.model.Ratings;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Ratings of a guide's items (by type and id); each answer is the item's ratings so far.
 */
public interface RateApi {

    /**
     * Sends the rating as form fields, with the session token in the X-GB-Session header.
     */
    @FormUrlEncoded
    @POST("api/ratings/")
    Call<Ratings> rate(@Header("X-GB-Session") String sessionToken,
                       @Field("rating") int rating,
                       @Field("object_id") long id,
                       @Field("object_type") String type,
                       @Field("product_identifier") String productIdentifier);

    /**
     * Reads ratings through query parameters alone and sends no session header.
     */
    @GET("api/ratings/")
    Call<Ratings> getRating(@Query("object_id") long id,
                            @Query("object_type") String type,
                            @Query("product_identifier") String productIdentifier);
}
