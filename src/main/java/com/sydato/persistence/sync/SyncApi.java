package com.sydato.persistence.sync;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sydato.rest.rest.GBAPI;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * The builder API's copies of the user's rows: My Schedule rows and to-do rows sent up, to-do rows
 * and the user's own schedule items brought down.
 */
public interface SyncApi {

    /** Adds or replaces the user's rows of their events: [{"guide", "event_id", "prior"}]. */
    @GBAPI
    @POST("api/my-schedule/")
    Call<ResponseBody> uploadMySchedule(@Header("X-GB-Session") String session, @Body JsonArray rows);

    /** The user's to-do rows by kind (the row class's name), as the app database holds them. */
    @GBAPI
    @GET("api/todos/")
    Call<JsonObject> getTodos(@Header("X-GB-Session") String session);

    /**
     * Sends the user's to-do rows up in one JSON object. Like every call here, it is marked GBAPI
     * so the interceptor adds the app's headers, and the session header identifies the user.
     */
    @GBAPI
    @POST("api/todos/")
    Call<ResponseBody> uploadTodos(@Header("X-GB-Session") String session, @Body JsonObject rows);

    /** [{"id", "guide", "title", "start_time", "end_time" (epoch ms), "all_day", ...}] */
    @GBAPI
    @GET("api/ad-hoc-items/")
    Call<JsonArray> getAdHocItems(@Header("X-GB-Session") String session);
}
