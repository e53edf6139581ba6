package com.sydato.android.rest.api;

import com.sydato.rest.rest.GBAPI;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The builder API's album photos.
 */
public interface PhotoApi {

    /** Deletes a photo that the session's user posted. */
    @GBAPI
    @DELETE("api/photos/{id}/")
    Call<ResponseBody> deletePhoto(@Header("X-GB-Session") String session, @Path("id") int photoId);

    /** Reports a photo of the guide as inappropriate. */
    @GBAPI
    @POST("api/photos/{id}/report/")
    Call<ResponseBody> reportPhoto(@Query("guide") String productIdentifier, @Path("id") int photoId);
}
