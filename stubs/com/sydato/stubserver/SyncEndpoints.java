// Stand-in endpoints of the app's back end for the user's synced rows: My Schedule rows sent up
// (joining ScheduleEndpoints' rows), to-do rows up and down (per kind of row, by id) and the user's
// own schedule items down, over stubs/seed/sync.json. A user is known by the session header.
package com.sydato.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

public class SyncEndpoints {

    public static void register(ApiServer api, JsonObject schedule) {
        JsonArray mySchedule = schedule.getAsJsonArray("my_schedule");
        JsonObject seed = ApiServer.seed("sync").getAsJsonObject();
        JsonObject todos = seed.getAsJsonObject("todos");

        // The user's rows that waited on the device: each adds or replaces the row of its event
        api.route("POST", "/api/my-schedule/", request -> {
            JsonObject user = api.caller(request);
            if (user == null) {
                return ApiServer.Response.error(401, "Not signed in.");
            }
            for (JsonElement element : new JsonParser().parse(request.bodyText()).getAsJsonArray()) {
                JsonObject row = element.getAsJsonObject();
                row.add("user_id", user.get("id"));
                mySchedule.remove(ScheduleEndpoints.row(mySchedule, user.get("id"), row.get("event_id")));
                mySchedule.add(row);
            }
            return new ApiServer.Response(204, "application/json", new byte[0]);
        });

        api.route("GET", "/api/todos/", request -> {
            JsonObject user = api.caller(request);
            return user == null ? ApiServer.Response.error(401, "Not signed in.")
                    : ApiServer.Response.json(rows(todos, user));
        });

        // Each row replaces the user's row of its kind and id
        api.route("POST", "/api/todos/", request -> {
            JsonObject user = api.caller(request);
            if (user == null) {
                return ApiServer.Response.error(401, "Not signed in.");
            }
            JsonObject rows = rows(todos, user);
            for (Map.Entry<String, JsonElement> kind : request.json().entrySet()) {
                if (!rows.has(kind.getKey())) {
                    rows.add(kind.getKey(), new JsonArray());
                }
                JsonArray stored = rows.getAsJsonArray(kind.getKey());
                for (JsonElement row : kind.getValue().getAsJsonArray()) {
                    for (int i = stored.size() - 1; i >= 0; i--) {
                        if (stored.get(i).getAsJsonObject().get("id").equals(row.getAsJsonObject().get("id"))) {
                            stored.remove(i);
                        }
                    }
                    stored.add(row);
                }
            }
            return new ApiServer.Response(204, "application/json", new byte[0]);
        });

        api.route("GET", "/api/ad-hoc-items/", request -> {
            JsonObject user = api.caller(request);
            if (user == null) {
                return ApiServer.Response.error(401, "Not signed in.");
            }
            JsonArray items = new JsonArray();
            for (JsonElement item : seed.getAsJsonArray("ad_hoc_items")) {
                if (item.getAsJsonObject().get("user_id").equals(user.get("id"))) {
                    items.add(item);
                }
            }
            return ApiServer.Response.json(items);
        });
    }

    /** The user's to-do rows by kind, made on first use. */
    private static JsonObject rows(JsonObject todos, JsonObject user) {
        String id = user.get("id").getAsString();
        if (!todos.has(id)) {
            todos.add(id, new JsonObject());
        }
        return todos.getAsJsonObject(id);
    }
}
