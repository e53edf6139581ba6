/*
 * Uploads the locally changed My Schedule rows of a signed-in user to the sync API, then marks
 * them synced once the server accepts them. The rows are read on the calling thread. Retrofit
 * queues the upload, and the marking runs in its callback, so local edits can land in between.
 */
package com.sydato.persistence;

import android.content.BroadcastReceiver;
import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sydato.persistence.sync.SyncApi;
import com.sydato.rest.rest.RetrofitProvider;

import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ScheduleSyncUtil {

    /**
     * Sends the My Schedule rows waiting for it (syncStatus 1) up, for a signed-in user. A row that
     * did not change meanwhile is then synced (syncStatus 0); on a failure the rows stay waiting.
     */
    public static void syncUp(Context context, BaseSessionState sessionState,
                              Class<? extends BroadcastReceiver> eventAlarmReceiver) {
        // No session data means no signed-in user, so nothing is read or sent.
        if (sessionState.getData() == null) {
            return;
        }
        final MyScheduleItemDao dao = new GuidebookDatabase(context).newAppSession().getMyScheduleItemDao();
        final List<MyScheduleItem> items = dao.queryBuilder().where(MyScheduleItemDao.Properties.SyncStatus.eq(1)).list();
        JsonArray rows = new JsonArray();
        for (MyScheduleItem item : items) {
            JsonObject row = new JsonObject();
            // A null prior is added as JSON null.
            row.addProperty("guide", item.getGuideId());
            row.addProperty("event_id", item.getEventId());
            row.addProperty("prior", item.getPrior());
            rows.add(row);
        }
        RetrofitProvider.newBuilderApi(SyncApi.class).uploadMySchedule(sessionState.getData(), rows).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A non-2xx response leaves every row at syncStatus 1 for the next call.
                if (!response.isSuccessful()) {
                    return;
                }
                for (MyScheduleItem item : items) {
                    // LAST_UPDATED IS ? only matches if the row is unchanged since it was read,
                    // and IS also matches NULL against NULL. Example: row 4 is read with
                    // lastUpdated 100, then an edit sets it to 105 during the upload. No row
                    // matches, so row 4 stays at 1 and goes up next time.
                    dao.getDatabase().execSQL("UPDATE MY_SCHEDULE_ITEM SET SYNC_STATUS = 0 WHERE _id = ? AND LAST_UPDATED IS ?",
                            new Object[] {item.getId(), item.getLastUpdated()});
                }
            }

            // The rows stay waiting, to be picked up again by the next syncUp.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }
}
