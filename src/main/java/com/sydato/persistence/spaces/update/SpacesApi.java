package com.sydato.persistence.spaces.update;

import com.sydato.models.PaginatedResponse;
import com.sydato.models.Subspace;
import com.sydato.persistence.Space;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The builder API's spaces.
 */
public interface SpacesApi {

    /**
     * The trailing slash is part of each path.
     */
    @GET("api/spaces/{uid}/")
    Call<Space> getSpace(@Path("uid") String uid);

    /**
     * Gives the first page of matching spaces; further pages come through searchSpacesNextPage.
     */
    @GET("api/spaces/")
    Call<PaginatedResponse<Subspace>> searchSpaces(@Query("search") String query);

    /** The page at a "next" URL of an earlier page. */
    @GET
    Call<PaginatedResponse<Subspace>> searchSpacesNextPage(@Url String url);
}
