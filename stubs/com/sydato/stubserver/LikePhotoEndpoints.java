// Stand-in endpoints of the app's back end for likes and album photos (delete, report), over the
// seed data in stubs/seed/util_a_social.json. A user is known by the session header (ApiServer.caller).
package com.sydato.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Set;

public class LikePhotoEndpoints {

    /** Answers the seed, whose photos and posts the other endpoints share. */
    public static JsonObject register(ApiServer api) {
        JsonObject seed = ApiServer.seed("util_a_social").getAsJsonObject().deepCopy();
        JsonArray posts = seed.getAsJsonArray("posts");
        JsonArray photos = seed.getAsJsonArray("photos");
        Set<String> likes = new HashSet<>();

        api.route("POST", "/api/likes/", request -> {
            Integer user = user(api, request);
            if (user == null) {
                return ApiServer.Response.error(401, "Not signed in.");
            }
            JsonObject body = request.json();
            String type = body.get("content_type").getAsString();
            int id = body.get("object_id").getAsInt();
            JsonObject object = find("post".equals(type) ? posts : "album_photo".equals(type) ? photos : new JsonArray(), id);
            if (object == null) {
                return ApiServer.Response.error(404, "Not found.");
            }
            boolean liked = body.get("liked").getAsBoolean();
            String key = user + ":" + type + ":" + id;
            synchronized (likes) {
                if (liked ? likes.add(key) : likes.remove(key)) {
                    object.addProperty("like_count", object.get("like_count").getAsInt() + (liked ? 1 : -1));
                }
            }
            JsonObject result = new JsonObject();
            result.addProperty("object_id", id);
            result.addProperty("content_type", type);
            result.addProperty("liked", liked);
            result.add("like_count", object.get("like_count"));
            return ApiServer.Response.json(result);
        });

        api.route("DELETE", "/api/photos/(\\d+)/", request -> {
            Integer user = user(api, request);
            JsonObject photo = find(photos, Integer.parseInt(request.group(1)));
            if (user == null) {
                return ApiServer.Response.error(401, "Not signed in.");
            } else if (photo == null) {
                return ApiServer.Response.error(404, "Not found.");
            } else if (photo.get("owner_id").getAsInt() != user) {
                return ApiServer.Response.error(403, "Only its owner may delete a photo.");
            }
            photos.remove(photo);
            return new ApiServer.Response(204, "application/json", new byte[0]);
        });

        api.route("POST", "/api/photos/(\\d+)/report/", request -> {
            JsonObject photo = find(photos, Integer.parseInt(request.group(1)));
            if (photo == null || !photo.get("guide").getAsString().equals(request.form().get("guide"))) {
                return ApiServer.Response.error(404, "Not found.");
            }
            photo.addProperty("reports", photo.has("reports") ? photo.get("reports").getAsInt() + 1 : 1);
            return ApiServer.Response.json(201, photo);
        });
        return seed;
    }

    static Integer user(ApiServer api, ApiServer.Request request) {
        JsonObject account = api.caller(request);
        return account == null ? null : account.get("id").getAsInt();
    }

    static JsonObject find(JsonArray objects, int id) {
        for (JsonElement object : objects) {
            if (object.getAsJsonObject().get("id").getAsInt() == id) {
                return object.getAsJsonObject();
            }
        }
        return null;
    }
}
