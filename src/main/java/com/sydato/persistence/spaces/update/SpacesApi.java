package com.sydato.persistence.spaces.update;

import com.sydato.persistence.Space;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * The builder API's spaces.
 */
public interface SpacesApi {

    @GET("api/spaces/{uid}/")
    Call<Space> getSpace(@Path("uid") String uid);
}
