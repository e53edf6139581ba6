/*
 * queue sends one asynchronous call through RegistrationApi with the session token and guide id,
 * then returns at once; with nobody signed in, it sends nothing. On a successful answer, the
 * callback parses the body as a JSON array and stores one EventConnection per element. It then
 * posts ScheduleFragment.Refresh. A failed call or a non-success answer leaves the stored rows as
 * they were.
 */
package com.sydato.android.schedule.network;

import android.app.Activity;
import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sydato.android.app.activity.guide.details.session.RegistrationApi;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.schedule.fragment.ScheduleFragment;
import com.sydato.persistence.EventConnection;
import com.sydato.persistence.EventConnectionDao;
import com.sydato.persistence.GuidebookDatabase;
import com.sydato.persistence.guideset.guide.Guide;
import com.sydato.rest.Settings;
import com.sydato.rest.rest.RetrofitProvider;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fetches which of the guide's sessions the user's connections attend, one row per connection
 * and session, replacing the rows kept before; the schedule pages then reload.
 */
public class ScheduleConnectionsRequest {

    private final Context context;
    private final Guide guide;

    public ScheduleConnectionsRequest(Activity activity, Guide guide) {
        // The application context is kept, not the activity, because the callback may run after
        // the activity is gone.
        this.context = activity.getApplicationContext();
        this.guide = guide;
    }

    public void queue() {
        SessionState sessionState = SessionState.getInstance();
        if (!sessionState.isUserLoggedIn()) {
            return;
        }
        RetrofitProvider.newApi(RegistrationApi.class, Settings.getAPIHost(context))
                .connections(sessionState.getData(), guide.getGuideId()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (!response.isSuccessful()) {
                    return;
                }
                try {
                    EventConnectionDao dao = new GuidebookDatabase(context).newAppSession().getEventConnectionDao();
                    // Every stored row is removed first, whatever its guide, so the table then
                    // holds only this answer.
                    dao.deleteAll();
                    for (JsonElement row : new JsonParser().parse(response.body().string()).getAsJsonArray()) {
                        // The id is passed as null, and only "event_id" is taken from each
                        // element.
                        dao.insert(new EventConnection(null, row.getAsJsonObject().get("event_id").getAsLong()));
                    }
                    // This is posted only after all rows are written, so the reloading pages see
                    // the whole set.
                    new ScheduleFragment.Refresh().post();
                } catch (IOException e) {
                    // The rows kept before stay until the next request.
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }
}
