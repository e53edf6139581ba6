// Stand-in endpoints of the app's back end for album photos and comments (read and added), over
// the photos and posts of stubs/seed/util_a_social.json (shared with LikePhotoEndpoints, so like
// counts agree) and the comments of stubs/seed/f8_feed_comments.json.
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
                    album.add(withSizes(api, photo));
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

        // One photo with its owner and sizes
        api.route("GET", "/api/photos/(\\d+)/", request -> {
            JsonObject photo = LikePhotoEndpoints.find(photos, Integer.parseInt(request.group(1)));
            return photo == null ? ApiServer.Response.error(404, "Not found.") : ApiServer.Response.json(withSizes(api, photo));
        });

        // One comment, which names the photo or post it is on
        api.route("GET", "/api/comments/(\\d+)/", request -> {
            for (JsonObject comment : comments) {
                if (comment.get("id").getAsInt() == Integer.parseInt(request.group(1))) {
                    return ApiServer.Response.json(comment);
                }
            }
            return ApiServer.Response.error(404, "Not found.");
        });

        // The signed-in user comments on a photo or a post of the guide
        api.route("POST", "/api/comments/", request -> {
            Integer user = LikePhotoEndpoints.user(api, request);
            JsonObject comment = request.json();
            String type = comment.get("content_type").getAsString();
            JsonObject object = LikePhotoEndpoints.find("album_photo".equals(type) ? photos : "post".equals(type) ? posts : new JsonArray(),
                    comment.get("object_id").getAsInt());
            if (user == null) {
                return ApiServer.Response.error(401, "Not signed in.");
            } else if (object == null || !object.get("guide").equals(comment.get("guide"))) {
                return ApiServer.Response.error(404, "Not found.");
            } else if (comment.get("text").getAsString().trim().isEmpty()) {
                return ApiServer.Response.error(400, "A comment needs a text.");
            }
            comment.addProperty("id", comments.stream().mapToInt(c -> c.get("id").getAsInt()).max().orElse(100) + 1);
            comment.addProperty("author_id", user);
            comments.add(comment);
            return ApiServer.Response.json(201, comment);
        });
    }

    private static JsonObject withSizes(ApiServer api, JsonObject photo) {
        JsonObject item = photo.deepCopy();
        for (String size : new String[] {"small", "medium", "large"}) {
            item.addProperty(size, api.url() + "media/photos/" + photo.get("id") + "/" + size + ".jpg");
        }
        return item;
    }
}
