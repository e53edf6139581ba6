package com.sydato.android.rest.api;

import com.sydato.models.AlbumPhoto;
import com.sydato.rest.rest.GBAPI;

import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * The builder API's album photos.
 */
public interface PhotoApi {

    /** The photos of an album of the guide, newest first. */
    @GBAPI
    @GET("api/guides/{guide}/albums/{id}/photos/")
    Call<List<AlbumPhoto>> getAlbum(@Path("guide") String productIdentifier, @Path("id") int albumId);

    /** One photo, with its owner. */
    @GBAPI
    @GET("api/photos/{id}/")
    Call<AlbumPhoto> getPhoto(@Path("id") int photoId);

    /** Deletes a photo that the session's user posted. */
    @GBAPI
    @DELETE("api/photos/{id}/")
    Call<ResponseBody> deletePhoto(@Header("X-GB-Session") String session, @Path("id") int photoId);

    /** Reports a photo of the guide as inappropriate. */
    @GBAPI
    @FormUrlEncoded
    @POST("api/photos/{id}/report/")
    Call<ResponseBody> reportPhoto(@Field("guide") String productIdentifier, @Path("id") int photoId);
}
