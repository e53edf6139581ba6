package com.sydato.android.home.feed;

import com.sydato.models.PaginatedResponse;
import com.sydato.persistence.home.HomeGuide;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The builder API's guide listings, a page at a time.
 */
public interface HomeFeedApi {

    /**
     * Searches across every guide.
     */
    @GET("api/guides/")
    Call<PaginatedResponse<HomeGuide>> searchGuides(@Query("search") String query);

    /**
     * The same search, limited to the space with this uid.
     */
    @GET("api/spaces/{uid}/guides/")
    Call<PaginatedResponse<HomeGuide>> searchSpaceGuides(@Path("uid") String spaceUid, @Query("search") String query);

    /** The page at a next-page URL of an earlier page. */
    @GET
    Call<PaginatedResponse<HomeGuide>> getGuidesPage(@Url String url);
}
