package com.sydato.android.app.activity.guide.details.session;

import com.sydato.rest.rest.GBAPI;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The API host's registrations for limited sessions, the user's My Schedule and the sessions
 * the user's connections attend.
 */
public interface RegistrationApi {

    /** Registers, or with waitlist joins the wait list; answers {"status", "registered_attendees"}. */
    @GBAPI
    @POST("api/sessions/{id}/registration/")
    Call<ResponseBody> register(@Header("X-GB-Session") String session, @Path("id") long sessionId,
                                @Query("waitlist") boolean waitlist);

    /**
     * Withdraws the user's registration for the session; the user's sign-in goes in the
     * X-GB-Session header, as with register.
     */
    @GBAPI
    @DELETE("api/sessions/{id}/registration/")
    Call<ResponseBody> unregister(@Header("X-GB-Session") String session, @Path("id") long sessionId);

    /** The user's My Schedule rows of the guide: [{"event_id", "prior", "status"}]. */
    @GBAPI
    @GET("api/my-schedule/")
    Call<ResponseBody> mySchedule(@Header("X-GB-Session") String session, @Query("guide") int guideId);

    /** The guide's sessions that the user's connections attend: [{"event_id", "user_id"}]. */
    @GBAPI
    @GET("api/sessions/connections/")
    Call<ResponseBody> connections(@Header("X-GB-Session") String session, @Query("guide") int guideId);
}
