// Stand-in endpoints of the app's back end for the user's profile: the signed-in user's alerts
// (the notification centre), a guide's messages (its inbox), over stubs/seed/profile.json, and the
// user's connections, over the accounts (stubs/seed/accounts.json).
package com.sydato.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

public class ProfileEndpoints {

    public static void register(ApiServer api) {
        JsonObject seed = ApiServer.seed("profile").getAsJsonObject();

        api.route("GET", "/api/alerts/", request -> {
            JsonObject user = api.caller(request);
            return user == null ? ApiServer.Response.error(401, "Not signed in.")
                    : ApiServer.Response.json(select(seed.getAsJsonArray("alerts"), "user_id", user.get("id")));
        });

        // The guide's messages, newest first
        api.route("GET", "/api/guides/(\\d+)/messages/", request -> {
            List<JsonObject> messages = select(seed.getAsJsonArray("messages"), "guide",
                    new JsonPrimitive(Integer.parseInt(request.group(1))));
            messages.sort((a, b) -> b.get("id").getAsInt() - a.get("id").getAsInt());
            return ApiServer.Response.json(messages);
        });

        api.route("GET", "/api/connections/", request -> {
            JsonObject user = api.caller(request);
            if (user == null) {
                return ApiServer.Response.error(401, "Not signed in.");
            }
            JsonArray connections = new JsonArray();
            for (JsonObject other : api.accounts) {
                if (user.getAsJsonArray("connections").contains(other.get("id"))) {
                    connections.add(publicProfile(other));
                }
            }
            return ApiServer.Response.json(connections);
        });
    }

    /** What others see of a user: the id and the name. */
    static JsonObject publicProfile(JsonObject user) {
        JsonObject profile = new JsonObject();
        for (String key : new String[] {"id", "first_name", "last_name"}) {
            profile.add(key, user.get(key));
        }
        return profile;
    }

    private static List<JsonObject> select(JsonArray objects, String key, JsonElement value) {
        List<JsonObject> selected = new ArrayList<>();
        for (JsonElement object : objects) {
            if (object.getAsJsonObject().get(key).equals(value)) {
                selected.add(object.getAsJsonObject());
            }
        }
        return selected;
    }
}
