// Stand-in endpoints of the app's back end for posts: the signed-in user writes a post of a guide
// (with its tags, e.g. a session), which joins the discussion's posts (DiscussionEndpoints) and
// the posts that likes and comments know (stubs/seed/util_a_social.json); one post is read by id.
package com.sydato.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.List;

public class PostEndpoints {

    public static void register(ApiServer api, JsonObject social, List<JsonObject> discussion) {
        JsonArray posts = social.getAsJsonArray("posts");
        // The discussion's posts are posts that likes, comments and reads know too
        for (JsonObject post : discussion) {
            post.addProperty("like_count", 0);
            posts.add(post);
        }

        api.route("POST", "/api/posts/", request -> {
            JsonObject user = api.caller(request);
            JsonObject post = request.json();
            if (user == null) {
                return ApiServer.Response.error(401, "Not signed in.");
            } else if (post.get("text").getAsString().trim().isEmpty()) {
                return ApiServer.Response.error(400, "A post needs a text.");
            }
            int id = 0;
            for (JsonElement known : posts) {
                id = Math.max(id, known.getAsJsonObject().get("id").getAsInt());
            }
            for (JsonObject known : discussion) {
                id = Math.max(id, known.get("id").getAsInt());
            }
            post.addProperty("id", id + 1);
            post.addProperty("card_type", "post");
            post.add("author", ProfileEndpoints.publicProfile(user));
            post.add("author_id", user.get("id"));
            post.add("machine_readable_text", post.remove("text"));
            post.addProperty("created_at", Instant.now().truncatedTo(ChronoUnit.SECONDS).toString());
            post.addProperty("like_count", 0);
            posts.add(post);
            discussion.add(post);
            return ApiServer.Response.json(201, post);
        });

        api.route("GET", "/api/posts/(\\d+)/", request -> {
            JsonObject post = LikePhotoEndpoints.find(posts, Integer.parseInt(request.group(1)));
            return post == null ? ApiServer.Response.error(404, "Not found.") : ApiServer.Response.json(post);
        });
    }
}
