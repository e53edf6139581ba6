package com.sydato.persistence;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sydato.persistence.sync.SyncApi;
import com.sydato.rest.rest.RetrofitProvider;

import org.greenrobot.greendao.database.Database;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TodoUtil {

    /** The kinds of to-do rows, each a table of the app database; the API names them by class. */
    public static final Class<?>[] ROW_TYPES = {TodoList.class, TodoListDetails.class, TodoItem.class,
            TodoItemContent.class, TodoItemRank.class};

    /**
     * Sends the to-do rows waiting for it (syncStatus 1) up, for a signed-in user. A row that did not
     * change meanwhile is then synced (syncStatus 0); on a failure the rows stay waiting.
     */
    public static void syncUp(Context context, BaseSessionState sessionState) {
        // Without session data no user is signed in, so nothing is read from the database and
        // nothing is sent.
        if (sessionState.getData() == null) {
            return;
        }
        final DaoSession session = new GuidebookDatabase(context).newAppSession();
        final JsonObject rows = new JsonObject();
        for (Class<?> type : ROW_TYPES) {
            // Snapshot of each table's waiting rows, keyed by the entity's simple class name. The
            // same JSON is reused after upload to know which rows to mark.
            rows.add(type.getSimpleName(), new Gson().toJsonTree(session.getDao(type).queryRaw("WHERE SYNC_STATUS = 1")));
        }
        RetrofitProvider.newBuilderApi(SyncApi.class).uploadTodos(sessionState.getData(), rows).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // An unsuccessful response leaves every row at syncStatus 1, so the next call
                // sends them again.
                if (!response.isSuccessful()) {
                    return;
                }
                Database db = session.getDatabase();
                for (Class<?> type : ROW_TYPES) {
                    for (JsonElement element : rows.getAsJsonArray(type.getSimpleName())) {
                        JsonObject row = element.getAsJsonObject();
                        // Matching LAST_UPDATED as well as ID skips rows edited after the
                        // snapshot, so they stay waiting. IS, unlike =, also matches when both
                        // values are NULL. Gson leaves out null fields by default, hence the has()
                        // check.
                        db.execSQL("UPDATE " + session.getDao(type).getTablename() + " SET SYNC_STATUS = 0 WHERE ID = ? AND LAST_UPDATED IS ?",
                                new Object[] {row.get("id").getAsString(), row.has("lastUpdated") ? row.get("lastUpdated").getAsLong() : null});
                    }
                }
            }

            // A failed call also leaves the rows waiting.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }
}
