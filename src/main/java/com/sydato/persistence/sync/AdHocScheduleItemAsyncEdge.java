/*
 * Downloads the user's ad hoc schedule items asynchronously through Retrofit, using the session
 * data as the request's argument. Each returned item is saved through ScheduleUtil. When the item
 * has a reminder whose time is still ahead, an alarm is also scheduled through
 * ScheduleReminderUtil with the device's default time zone. Unsuccessful responses, empty bodies
 * and failed requests change nothing.
 */
package com.sydato.persistence.sync;

import android.content.BroadcastReceiver;
import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sydato.android.schedule.util.ScheduleUtil;
import com.sydato.persistence.AdHocScheduleItem;
import com.sydato.persistence.Alert;
import com.sydato.persistence.BaseSessionState;
import com.sydato.persistence.ScheduleReminderUtil;
import com.sydato.rest.rest.RetrofitProvider;

import java.util.Date;
import java.util.TimeZone;

import org.joda.time.LocalDateTime;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The edge of the user's own (ad hoc) schedule items: its download saves the server's items (each
 * replacing the item of its id), which tells My Schedule, and sets the alarms of their reminders.
 */
public class AdHocScheduleItemAsyncEdge extends AsyncEdge {

    private final Context context;
    private final BaseSessionState sessionState;
    private final Class<? extends BroadcastReceiver> eventAlarmReceiver;

    /**
     * Private constructor; getInstance builds a new edge on every call.
     */
    private AdHocScheduleItemAsyncEdge(Context context, BaseSessionState sessionState,
            Class<? extends BroadcastReceiver> eventAlarmReceiver) {
        this.context = context;
        this.sessionState = sessionState;
        this.eventAlarmReceiver = eventAlarmReceiver;
    }

    public static AdHocScheduleItemAsyncEdge getInstance(Context context, BaseSessionState sessionState,
            Class<? extends BroadcastReceiver> eventAlarmReceiver) {
        return new AdHocScheduleItemAsyncEdge(context, sessionState, eventAlarmReceiver);
    }

    @Override
    public void syncDown() {
        // With no session data there is nothing to send with the request, so nothing is fetched.
        if (sessionState.getData() == null) {
            return;
        }
        RetrofitProvider.newBuilderApi(SyncApi.class).getAdHocItems(sessionState.getData()).enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                // A non-2xx response or an empty body leaves the stored items as they are.
                if (!response.isSuccessful() || response.body() == null) {
                    return;
                }
                for (JsonElement element : response.body()) {
                    JsonObject item = element.getAsJsonObject();
                    // A JSON null means the item has no reminder and is kept as null; the key
                    // itself must be present.
                    Integer minutes = item.get("reminder_minutes_before").isJsonNull() ? null
                            : item.get("reminder_minutes_before").getAsInt();
                    ScheduleUtil.saveAdHocScheduleItem(context, new AdHocScheduleItem(item.get("id").getAsLong(),
                            item.get("guide").getAsInt(), item.get("title").getAsString(),
                            new Date(item.get("start_time").getAsLong()), new Date(item.get("end_time").getAsLong()),
                            item.get("all_day").getAsBoolean(), minutes, string(item, "location_name"),
                            string(item, "location_address")));
                    // Its reminder, on the device's clock as the item, while still ahead
                    Date alertTime = new Date(item.get("start_time").getAsLong() - (minutes != null ? minutes : 0) * 60000L);
                    // For example, start_time 1700000000000 with 15 minutes gives 1700000000000 −
                    // 900000 = 1699999100000. Null reminders and alert times already past set no
                    // alarm.
                    if (minutes != null && alertTime.after(new Date())) {
                        // The alert time becomes a local date-time string on the device clock,
                        // matching the TimeZone.getDefault() passed beside it; the item's id is
                        // passed as a string.
                        ScheduleReminderUtil.createEventAlertAlarm(context, eventAlarmReceiver, new Alert(null, null,
                                item.get("id").getAsString(), LocalDateTime.fromDateFields(alertTime).toString()),
                                TimeZone.getDefault(), item.get("guide").getAsInt(), true);
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
            }
        });
    }

    /**
     * Returns null for a JSON null value instead of calling getAsString on it.
     */
    private static String string(JsonObject item, String key) {
        return item.get(key).isJsonNull() ? null : item.get(key).getAsString();
    }
}
