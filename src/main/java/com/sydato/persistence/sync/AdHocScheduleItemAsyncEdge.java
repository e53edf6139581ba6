package com.sydato.persistence.sync;

import android.content.BroadcastReceiver;
import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sydato.android.schedule.util.ScheduleUtil;
import com.sydato.persistence.AdHocScheduleItem;
import com.sydato.persistence.BaseSessionState;
import com.sydato.rest.rest.RetrofitProvider;

import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The edge of the user's own (ad hoc) schedule items: its download saves the server's items (each
 * replacing the item of its id), which tells My Schedule.
 */
public class AdHocScheduleItemAsyncEdge extends AsyncEdge {

    private final Context context;
    private final BaseSessionState sessionState;

    private AdHocScheduleItemAsyncEdge(Context context, BaseSessionState sessionState) {
        this.context = context;
        this.sessionState = sessionState;
    }

    public static AdHocScheduleItemAsyncEdge getInstance(Context context, BaseSessionState sessionState,
            Class<? extends BroadcastReceiver> eventAlarmReceiver) {
        return new AdHocScheduleItemAsyncEdge(context, sessionState);
    }

    @Override
    public void syncDown() {
        if (sessionState.getData() == null) {
            return;
        }
        RetrofitProvider.newBuilderApi(SyncApi.class).getAdHocItems(sessionState.getData()).enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                if (!response.isSuccessful() || response.body() == null) {
                    return;
                }
                for (JsonElement element : response.body()) {
                    JsonObject item = element.getAsJsonObject();
                    ScheduleUtil.saveAdHocScheduleItem(context, new AdHocScheduleItem(item.get("id").getAsLong(),
                            item.get("guide").getAsInt(), item.get("title").getAsString(),
                            new Date(item.get("start_time").getAsLong()), new Date(item.get("end_time").getAsLong()),
                            item.get("all_day").getAsBoolean(), item.get("reminder_minutes_before").isJsonNull() ? null
                            : item.get("reminder_minutes_before").getAsInt(), string(item, "location_name"),
                            string(item, "location_address")));
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
            }
        });
    }

    private static String string(JsonObject item, String key) {
        return item.get(key).isJsonNull() ? null : item.get(key).getAsString();
    }
}
