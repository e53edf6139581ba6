// Stand-in endpoints of the app's back end for album photos and comments, over the photos and
// posts of stubs/seed/util_a_social.json (shared with LikePhotoEndpoints, so like counts agree)
// and the comments of stubs/seed/f8_feed_comments.json.
package com.sydato.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class PhotoFeedEndpoints {

    public static void register(ApiServer api, JsonObject social) {
        JsonArray photos = social.getAsJsonArray("photos");
        JsonArray posts = social.getAsJsonArray("posts");
        List<JsonObject> comments = ApiServer.seedList("f8_feed_comments");

        // An album's photos, newest first, with their sizes' urls on the stand-in's media path
        api.route("GET", "/api/guides/([^/]+)/albums/(\\d+)/photos/", request -> {
            int albumId = Integer.parseInt(request.group(2));
            List<JsonObject> album = new ArrayList<>();
            for (JsonElement element : photos) {
                JsonObject photo = element.getAsJsonObject();
                if (photo.get("album_id").getAsInt() == albumId && photo.get("guide").getAsString().equals(request.group(1))) {
                    JsonObject item = photo.deepCopy();
                    for (String size : new String[] {"small", "medium", "large"}) {
                        item.addProperty(size, api.url() + "media/photos/" + photo.get("id") + "/" + size + ".jpg");
                    }
                    album.add(item);
                }
            }
            if (album.isEmpty()) {
                return ApiServer.Response.error(404, "Not found.");
            }
            album.sort((a, b) -> b.get("id").getAsInt() - a.get("id").getAsInt());
            return ApiServer.Response.json(album);
        });

        // The comments on a photo or a post of the guide, oldest first
        api.route("GET", "/api/comments/", request -> {
            String type = request.query.get("content_type");
            int id = Integer.parseInt(request.query.get("object_id"));
            JsonObject object = LikePhotoEndpoints.find("album_photo".equals(type) ? photos : "post".equals(type) ? posts : new JsonArray(), id);
            if (object == null || !object.get("guide").getAsString().equals(request.query.get("guide"))) {
                return ApiServer.Response.error(404, "Not found.");
            }
            JsonArray list = new JsonArray();
            for (JsonObject comment : comments) {
                if (comment.get("content_type").getAsString().equals(type) && comment.get("object_id").getAsInt() == id) {
                    list.add(comment);
                }
            }
            JsonObject body = new JsonObject();
            body.add("comments", list);
            return ApiServer.Response.json(body);
        });
    }
}
