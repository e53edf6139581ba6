package com.sydato.android.controller;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.sydato.android.rest.api.ProfileApi;
import com.sydato.models.feed.ActivityFeedEvent;
import com.sydato.rest.rest.RetrofitProvider;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Refreshes a guide's inbox after a push about one of its messages: fetches the guide's messages
 * (the pushed one among them) and keeps them for the profile's messages page.
 */
public class UpdateMessages {

    private final int guideId;
    private final Context context;

    private UpdateMessages(int guideId, Context context) {
        this.guideId = guideId;
        this.context = context;
    }

    public static UpdateMessages fromGuideId(int guideId, int messageId, Context context) {
        // The application context is kept, so the pending callback holds no activity.
        return new UpdateMessages(guideId, context.getApplicationContext());
    }

    public void queue() {
        // Asynchronous; the result is stored later, in the callback.
        RetrofitProvider.newBuilderApi(ProfileApi.class).getMessages(guideId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        // The guide's raw JSON replaces its previous entry under the guide id, and
                        // apply() saves in the background. An unsuccessful response keeps the old
                        // entry.
                        inbox(context).edit().putString(String.valueOf(guideId), response.body().string()).apply();
                    }
                } catch (IOException e) {
                    // The kept messages stay as they were until the next push.
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }

    /** The kept messages of every guide, each guide's newest first. */
    public static List<ActivityFeedEvent> getMessages(Context context) {
        List<ActivityFeedEvent> messages = new ArrayList<>();
        // Each value is one guide's JSON array. Guides come in the map's order, not by time.
        for (Object guideMessages : inbox(context).getAll().values()) {
            messages.addAll(Arrays.asList(new Gson().fromJson((String) guideMessages, ActivityFeedEvent[].class)));
        }
        return messages;
    }

    private static SharedPreferences inbox(Context context) {
        return context.getSharedPreferences("guide_messages", Context.MODE_PRIVATE);
    }
}
