package com.sydato.android.rest.api;

import com.google.gson.JsonObject;
import com.sydato.android.rest.response.GetCommentsResponse;
import com.sydato.android.rest.response.GetFeedResponse;
import com.sydato.models.feed.card.Comment;
import com.sydato.models.feed.card.Post;
import com.sydato.rest.rest.GBAPI;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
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

    /** One comment, which names the object (content type and id) that it is on. */
    @GBAPI
    @GET("api/comments/{id}/")
    Call<Comment> getComment(@Path("id") int commentId);

    /** The session's user comments: {"guide", "content_type", "object_id", "text"}. */
    @GBAPI
    @POST("api/comments/")
    Call<Comment> addComment(@Header("X-GB-Session") String session, @Body JsonObject comment);

    /**
     * One post by id. Reads here send no session header. Only addComment and createPost name the
     * user, through X-GB-Session. Their JSON bodies are sent as the caller builds them, so the
     * keys listed above each must be set by the caller.
     */
    @GBAPI
    @GET("api/posts/{id}/")
    Call<Post> getPost(@Path("id") int postId);

    /** The session's user posts: {"guide", "text", "tags": [{"content_type", "object_id"}]}. */
    @GBAPI
    @POST("api/posts/")
    Call<Post> createPost(@Header("X-GB-Session") String session, @Body JsonObject post);
}
