package com.sydato.android.rest.api;

import com.sydato.models.AttendeeConnection;
import com.sydato.models.feed.ActivityFeedEvent;
import com.sydato.rest.rest.GBAPI;

import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;

/**
 * The builder API's parts of the user's profile: the alerts, a guide's messages and the user's
 * connections.
 */
public interface ProfileApi {

    /**
     * Alerts and connections belong to the session's user, so both need the token. A guide's
     * messages need only the guide id.
     */
    @GBAPI
    @GET("api/alerts/")
    Call<List<ActivityFeedEvent>> getAlerts(@Header("X-GB-Session") String session);

    /** The guide's messages, newest first: [{"id", "message"}]. */
    @GBAPI
    @GET("api/guides/{id}/messages/")
    Call<ResponseBody> getMessages(@Path("id") int guideId);

    @GBAPI
    @GET("api/connections/")
    Call<List<AttendeeConnection>> getConnections(@Header("X-GB-Session") String session);
}
