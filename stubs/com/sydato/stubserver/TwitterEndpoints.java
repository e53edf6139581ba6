// Stand-in for the Twitter REST API (v1.1) that twitter4j calls: the app points twitter4j at it
// through its configuration (twitter4j.restBaseURL = the API stand-in's url + "1.1/"). Posts a
// status for the account of the OAuth access token, with Twitter's checks and error codes.
package com.sydato.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Keeps posted statuses in one list shared by all requests and answers each update with a tweet or
 * a Twitter-style errors body.
 */
public class TwitterEndpoints {
    private static final Pattern TOKEN = Pattern.compile("oauth_token=\"(\\d+)-[^\"]*\"");

    public static void register(ApiServer api) {
        List<JsonObject> statuses = new ArrayList<>();

        api.route("POST", "/1.1/statuses/update.json", request -> {
            // Only the token's form is checked; unlike Twitter, the OAuth signature is never
            // verified.
            Matcher token = TOKEN.matcher(String.valueOf(request.headers.get("authorization")));
            if (!token.find()) {
                return errors(401, 89, "Invalid or expired token.");
            }
            String status = "";
            for (String pair : request.bodyText().split("&")) {
                if (pair.startsWith("status=")) {
                    status = URLDecoder.decode(pair.substring(7), "UTF-8");
                }
            }
            long userId = Long.parseLong(token.group(1));
            synchronized (statuses) {
                if (status.trim().isEmpty()) {
                    return errors(403, 170, "Missing required parameter: status.");
                } else if (status.codePointCount(0, status.length()) > 280) {
                    return errors(403, 186, "Tweet needs to be a bit shorter.");
                }
                for (JsonObject earlier : statuses) {
                    if (earlier.get("text").getAsString().equals(status)
                            && earlier.getAsJsonObject("user").get("id").getAsLong() == userId) {
                        return errors(403, 187, "Status is a duplicate.");
                    }
                }
                JsonObject tweet = new JsonObject();
                tweet.addProperty("id", statuses.size() + 1);
                tweet.addProperty("created_at", new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US).format(new Date()));
                tweet.addProperty("text", status);
                JsonObject user = new JsonObject();
                user.addProperty("id", userId);
                tweet.add("user", user);
                statuses.add(tweet);
                return ApiServer.Response.json(tweet);
            }
        });
    }

    private static ApiServer.Response errors(int code, int error, String message) {
        JsonObject item = new JsonObject();
        item.addProperty("code", error);
        item.addProperty("message", message);
        JsonArray list = new JsonArray();
        list.add(item);
        JsonObject body = new JsonObject();
        body.add("errors", list);
        return ApiServer.Response.json(code, body);
    }
}
