/*
 * Fetches the user's to-do rows asynchronously and, on a successful response, rewrites each to-do
 * table in the app database. Rows not marked as waiting for upload are deleted, then the server's
 * rows are inserted as synced unless a row with the same id survived the delete. A failed or empty
 * response leaves the tables untouched.
 */
package com.sydato.persistence.sync;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sydato.persistence.BaseSessionState;
import com.sydato.persistence.DaoSession;
import com.sydato.persistence.GuidebookDatabase;
import com.sydato.persistence.TodoUtil;
import com.sydato.rest.rest.RetrofitProvider;

import org.greenrobot.greendao.AbstractDao;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The edge of the user's to-do lists: its download replaces the synced to-do rows with the
 * server's, keeping the rows still waiting for upload.
 */
public class TodoListResourceAsyncEdge extends AsyncEdge {

    private final Context context;
    private final BaseSessionState sessionState;

    private TodoListResourceAsyncEdge(Context context, BaseSessionState sessionState) {
        this.context = context;
        this.sessionState = sessionState;
    }

    public static TodoListResourceAsyncEdge getInstance(Context context, BaseSessionState sessionState) {
        return new TodoListResourceAsyncEdge(context, sessionState);
    }

    @Override
    public void syncDown() {
        // No session token means nobody is signed in; the token is also the X-GB-Session header,
        // so nothing is sent without it.
        if (sessionState.getData() == null) {
            return;
        }
        RetrofitProvider.newBuilderApi(SyncApi.class).getTodos(sessionState.getData()).enqueue(new Callback<JsonObject>() {
            @Override
            @SuppressWarnings("unchecked")
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (!response.isSuccessful() || response.body() == null) {
                    return;
                }
                DaoSession session = new GuidebookDatabase(context).newAppSession();
                for (Class<?> type : TodoUtil.ROW_TYPES) {
                    AbstractDao<Object, Object> dao = (AbstractDao<Object, Object>) session.getDao(type);
                    // IS NOT 1 also removes rows whose SYNC_STATUS is NULL, so only status 1 rows
                    // survive. Example: local A (1) and B (0), server A and C: B is deleted, A
                    // keeps the local copy and C is inserted.
                    session.getDatabase().execSQL("DELETE FROM " + dao.getTablename() + " WHERE SYNC_STATUS IS NOT 1");
                    JsonArray rows = response.body().getAsJsonArray(type.getSimpleName());
                    // A kind missing from the body reads as null and becomes an empty array, so
                    // its table ends up holding only its waiting rows.
                    for (JsonElement row : rows != null ? rows : new JsonArray()) {
                        // Server rows are stored as synced (0) before Gson maps them to the row
                        // class.
                        row.getAsJsonObject().addProperty("syncStatus", 0);
                        // A row still waiting for upload stays as the user left it
                        if (dao.load(row.getAsJsonObject().get("id").getAsString()) == null) {
                            dao.insert(new Gson().fromJson(row, type));
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });
    }
}
