package com.sydato.android.home;

import com.sydato.persistence.home.HomeGuide;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The builder API's guides: the details of one, and redeeming a passphrase for the guide it opens.
 */
public interface GuideApi {

    @GET("api/guides/{id}/")
    Call<HomeGuide> getGuideDetails(@Path("id") int guideId, @Query("space") String spaceUid);

    /** The body holds the "code" and the "space" it is redeemed in. */
    @POST("api/guides/redeem/")
    Call<HomeGuide> redeemGuide(@Body Map<String, String> body);
}
