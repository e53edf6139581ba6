// Stand-in for the app's guide and space endpoints (guide and space search, guide details,
// passphrase redeem, guide download (the guide.db of GuideEndpoints), space details and icons, the
// consent page), over the seed data in stubs/seed/home_guides.json and home_spaces.json. Seed keys
// that the app never sees: a guide's "passphrase" (it opens only by redeeming that code and is left
// out of searches) and "access" ("login": only for a signed-in user; "sso": only through its
// space's sign-on).
package com.sydato.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class HomeEndpoints {

    private static final int PAGE_SIZE = 5;

    static void register(final ApiServer api) {
        final List<JsonObject> guides = ApiServer.seedList("home_guides");
        final List<JsonObject> spaces = ApiServer.seedList("home_spaces");

        api.route("GET", "/api/spaces/", request -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject space : spaces) {
                if (matches(request.query.get("search"), space.get("name"))) {
                    JsonObject subspace = new JsonObject();
                    subspace.add("uid", space.get("uid"));
                    subspace.add("name", space.get("name"));
                    subspace.add("icon_image", icons(api, space));
                    found.add(subspace);
                }
            }
            return api.page(request, found, PAGE_SIZE);
        });
        api.route("GET", "/api/spaces/([^/]+)/", request -> {
            JsonObject space = find(spaces, "uid", request.group(1));
            if (space == null) {
                return ApiServer.Response.error(404, "Not found.");
            }
            JsonObject body = space.deepCopy();
            body.add("icon_image", icons(api, space));
            return ApiServer.Response.json(body);
        });
        api.route("GET", "/api/spaces/([^/]+)/icon.png", request -> {
            JsonObject space = find(spaces, "uid", request.group(1));
            if (space == null) {
                return ApiServer.Response.error(404, "Not found.");
            }
            JsonObject theme = space.getAsJsonObject("theme");
            return GuideEndpoints.image(Color.decode(theme != null && theme.has("NAVBAR_BGD") ? theme.get("NAVBAR_BGD").getAsString() : "#9E9E9E"));
        });
        api.route("GET", "/api/guides/", request -> api.page(request, search(guides, request.query.get("search"), null), PAGE_SIZE));
        api.route("GET", "/api/spaces/([^/]+)/guides/",
                request -> api.page(request, search(guides, request.query.get("search"), request.group(1)), PAGE_SIZE));
        api.route("GET", "/api/guides/(\\d+)/", request -> {
            JsonObject guide = find(guides, "id", request.group(1));
            if (guide == null) {
                return ApiServer.Response.error(404, "Not found.");
            }
            if (guide.has("passphrase")) {
                return refusal("passphrase_required");
            }
            String access = guide.has("access") ? guide.get("access").getAsString() : "public";
            boolean signedIn = api.caller(request) != null;
            if (access.equals("login") && !signedIn) {
                return ApiServer.Response.error(401, "Sign in to see this guide.");
            }
            if (access.equals("sso") && !signedIn) {
                return refusal("access_rejected");
            }
            return ApiServer.Response.json(listing(guide));
        });
        api.route("POST", "/api/guides/redeem/", request -> {
            String code = request.json().get("code").getAsString().trim();
            for (JsonObject guide : guides) {
                if (guide.has("passphrase") && guide.get("passphrase").getAsString().equalsIgnoreCase(code)) {
                    return ApiServer.Response.json(listing(guide));
                }
            }
            return ApiServer.Response.error(404, "Invalid code.");
        });
        api.route("GET", "/api/guides/(\\d+)/download/", request -> {
            JsonObject guide = find(guides, "id", request.group(1));
            if (guide == null) {
                return ApiServer.Response.error(404, "Not found.");
            }
            return new ApiServer.Response(200, "application/octet-stream", GuideEndpoints.bundle(api, guide));
        });
        api.route("GET", "/gdpr-webview/", request -> new ApiServer.Response(200, "text/html",
                ("<html><body><p>Privacy consent of attendee " + Long.parseLong(request.query.get("attendeeId"))
                        + "</p><button onclick=\"window.close()\">OK</button></body></html>").getBytes("UTF-8")));
    }

    private static boolean matches(String query, JsonElement text) {
        return query == null || (text != null && text.getAsString().toLowerCase(Locale.US).contains(query.toLowerCase(Locale.US)));
    }

    /** The guides that a search finds by name or description, in one space or in all of them. */
    private static List<JsonObject> search(List<JsonObject> guides, String query, String spaceUid) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject guide : guides) {
            boolean inSpace = spaceUid == null;
            for (JsonElement space : guide.getAsJsonArray("spaces")) {
                inSpace |= space.getAsJsonObject().get("uid").getAsString().equals(spaceUid);
            }
            if (inSpace && !guide.has("passphrase")
                    && (matches(query, guide.get("name")) || matches(query, guide.get("description_html")))) {
                found.add(listing(guide));
            }
        }
        return found;
    }

    static JsonObject find(List<JsonObject> items, String key, String value) {
        for (JsonObject item : items) {
            if (item.get(key).getAsString().equals(value)) {
                return item;
            }
        }
        return null;
    }

    /** A guide as the app sees it. */
    private static JsonObject listing(JsonObject guide) {
        JsonObject listing = guide.deepCopy();
        listing.remove("passphrase");
        listing.remove("access");
        return listing;
    }

    private static ApiServer.Response refusal(String code) {
        JsonObject body = new JsonObject();
        body.addProperty("detail", "You cannot open this guide.");
        body.addProperty("code", code);
        return ApiServer.Response.json(403, body);
    }

    /** The space's icon images, their URLs on this server. */
    private static JsonArray icons(ApiServer api, JsonObject space) {
        JsonArray icons = space.getAsJsonArray("icon_image").deepCopy();
        for (JsonElement icon : icons) {
            icon.getAsJsonObject().addProperty("url", api.url() + icon.getAsJsonObject().get("url").getAsString());
        }
        return icons;
    }
}
