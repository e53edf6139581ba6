// Stand-in endpoint of the app's back end for a session's discussion: the posts of a guide that are
// tagged with an object (e.g. a session), over the posts of stubs/seed/s4_discussion.json.
package com.sydato.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class DiscussionEndpoints {

    /** Answers the posts, to which PostEndpoints adds. */
    public static List<JsonObject> register(ApiServer api) {
        List<JsonObject> posts = ApiServer.seedList("s4_discussion");

        // The guide's posts tagged with the object, newest first, as feed cards
        api.route("GET", "/api/posts/", request -> {
            String type = request.query.get("tagged_content_type");
            long id = Long.parseLong(request.query.get("tagged_object_id"));
            List<JsonObject> tagged = new ArrayList<>();
            for (JsonObject post : posts) {
                if (post.get("guide").getAsString().equals(request.query.get("guide")) && isTagged(post, type, id)) {
                    tagged.add(post);
                }
            }
            tagged.sort((a, b) -> b.get("created_at").getAsString().compareTo(a.get("created_at").getAsString()));
            JsonArray cards = new JsonArray();
            tagged.forEach(cards::add);
            JsonObject body = new JsonObject();
            body.add("cards", cards);
            return ApiServer.Response.json(body);
        });
        return posts;
    }

    private static boolean isTagged(JsonObject post, String type, long id) {
        for (JsonElement tag : post.getAsJsonArray("tags")) {
            JsonObject object = tag.getAsJsonObject();
            if (object.get("content_type").getAsString().equals(type) && object.get("object_id").getAsLong() == id) {
                return true;
            }
        }
        return false;
    }
}
