package com.sydato.android.rest.api;

import com.sydato.android.rest.response.GetCommentsResponse;
import com.sydato.rest.rest.GBAPI;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The API of the activity feed: its cards and their comments.
 */
public interface FeedApi {

    /** The comments on one object (e.g. an album photo) of the guide, oldest first. */
    @GBAPI
    @GET("api/comments/")
    Call<GetCommentsResponse> getComments(@Query("guide") String productIdentifier, @Query("content_type") String contentType,
                                          @Query("object_id") int objectId);
}
