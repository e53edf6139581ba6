package com.sydato.android.rest.api;

import com.sydato.android.rest.payload.LikePayload;
import com.sydato.rest.rest.GBAPI;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * The builder API's likes.
 */
public interface LikeApi {

    /** Sets whether the session's user likes the object; answers with its new like count. */
    @GBAPI
    @POST("api/likes/")
    Call<ResponseBody> like(@Header("X-GB-Session") String session, @Header("X-GB-Device") String deviceId,
                            @Body LikePayload payload);
}
