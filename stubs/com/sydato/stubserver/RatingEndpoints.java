// Stand-in endpoints of the app's back end for ratings of a guide's items: each signed-in user
// (known by the session header, ApiServer.caller) has one rating (1 to 5) per item, and an item's ratings are their
// count and sum over the stored ratings. Seed: stubs/seed/details_ratings.json.
package com.sydato.stubserver;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

public class RatingEndpoints {

    public static void register(ApiServer api) {
        List<JsonObject> ratings = ApiServer.seedList("details_ratings");

        api.route("GET", "/api/ratings/", request -> {
            synchronized (ratings) {
                return ApiServer.Response.json(sum(ratings, request.query));
            }
        });

        api.route("POST", "/api/ratings/", request -> {
            JsonObject account = api.caller(request);
            if (account == null) {
                return ApiServer.Response.error(401, "Not signed in.");
            }
            String user = account.get("session").getAsString();
            Map<String, String> form = request.form();
            int rating = Integer.parseInt(form.get("rating"));
            if (rating < 1 || rating > 5) {
                return ApiServer.Response.error(400, "A rating is 1 to 5.");
            }
            synchronized (ratings) {
                ratings.removeIf(stored -> same(stored, form) && stored.get("user").getAsString().equals(user));
                JsonObject stored = new JsonObject();
                stored.addProperty("product_identifier", form.get("product_identifier"));
                stored.addProperty("object_type", form.get("object_type"));
                stored.addProperty("object_id", Long.parseLong(form.get("object_id")));
                stored.addProperty("user", user);
                stored.addProperty("rating", rating);
                ratings.add(stored);
                return ApiServer.Response.json(201, sum(ratings, form));
            }
        });
    }

    private static JsonObject sum(List<JsonObject> ratings, Map<String, String> item) {
        int count = 0;
        int sum = 0;
        for (JsonObject stored : ratings) {
            if (same(stored, item)) {
                count++;
                sum += stored.get("rating").getAsInt();
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("num_ratings", count);
        result.addProperty("sum", sum);
        return result;
    }

    private static boolean same(JsonObject stored, Map<String, String> item) {
        return stored.get("product_identifier").getAsString().equals(item.get("product_identifier"))
                && stored.get("object_type").getAsString().equals(item.get("object_type"))
                && String.valueOf(stored.get("object_id").getAsLong()).equals(item.get("object_id"));
    }
}
