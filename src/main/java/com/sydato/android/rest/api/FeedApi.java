package com.sydato.android.rest.api;

import com.sydato.android.rest.response.GetCommentsResponse;
import com.sydato.android.rest.response.GetFeedResponse;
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

    /** The posts of the guide that are tagged with an object (e.g. a session), newest first. */
    @GBAPI
    @GET("api/posts/")
    Call<GetFeedResponse> getCommentsWithTaggedObject(@Query("guide") String productIdentifier,
                                                      @Query("tagged_content_type") String contentType,
                                                      @Query("tagged_object_id") long objectId);
}
