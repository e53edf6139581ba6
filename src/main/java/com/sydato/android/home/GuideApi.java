package com.sydato.android.home;

import com.sydato.models.AttendeeConnection;
import com.sydato.persistence.home.HomeGuide;
import com.sydato.rest.rest.GBAuthAPI;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The builder API's guides: the details of one, redeeming a passphrase for the guide it opens, a
 * guide's attendees and the feeds that its menu names.
 */
public interface GuideApi {

    /** Carries the user's session: a guide that only signed-in users see answers them alone. */
    @GBAuthAPI
    @GET("api/guides/{id}/")
    Call<HomeGuide> getGuideDetails(@Path("id") int guideId, @Query("space") String spaceUid);

    /** The body holds the "code" and the "space" it is redeemed in. */
    @POST("api/guides/redeem/")
    Call<HomeGuide> redeemGuide(@Body Map<String, String> body);

    /**
     * The guide is addressed here by its product identifier, not by the numeric id that
     * getGuideDetails takes.
     */
    @GET("api/guides/{guide}/attendees/")
    Call<List<AttendeeConnection>> getAttendees(@Path("guide") String productIdentifier);

    /**
     * Fetches a feed at the full URL that a guide's menu gives; the body comes back raw for the
     * caller to parse.
     */
    @GET
    Call<ResponseBody> getFeed(@Url String url);
}
