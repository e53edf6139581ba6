// Stand-in for the app's guide and space endpoints (guide and space search, guide details,
// passphrase redeem, guide download, space details and icons, the consent page), over the seed data
// in stubs/seed/home_guides.json and home_spaces.json. Seed keys that the app never sees: a guide's
// "passphrase" (it opens only by redeeming that code and is left out of searches) and "access"
// ("login": only for a signed-in user; "sso": only through its space's sign-on).
package com.sydato.stubserver;

import android.database.sqlite.SQLiteDatabase;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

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
            BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            Color color = Color.decode(theme != null && theme.has("NAVBAR_BGD") ? theme.get("NAVBAR_BGD").getAsString() : "#9E9E9E");
            for (int x = 0; x < 64; x++) {
                for (int y = 0; y < 64; y++) {
                    image.setRGB(x, y, color.getRGB());
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            return new ApiServer.Response(200, "image/png", png.toByteArray());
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
            return new ApiServer.Response(200, "application/octet-stream", bundle(guide));
        });
        api.route("GET", "/+gdpr-webview/", request -> new ApiServer.Response(200, "text/html",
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

    private static JsonObject find(List<JsonObject> items, String key, String value) {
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

    /** The guide's guide.db, as a guide bundle holds it. */
    private static byte[] bundle(JsonObject guide) throws Exception {
        File file = File.createTempFile("guide", ".db");
        file.delete();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        try {
            db.execSQL("CREATE TABLE guidebook_guide (id INTEGER PRIMARY KEY, theme_id, productIdentifier, name, description, image, "
                    + "icon, url, rank, guideVersion, bundleVersion, updateDate, startDate, endDate, timezone, "
                    + "shortName, owner_id, isPreview, inviteOnly, loginRequired, iconRaw, cover)");
            db.execSQL("INSERT INTO guidebook_guide (id, productIdentifier, name, description, guideVersion, "
                    + "startDate, endDate, timezone, inviteOnly, loginRequired) VALUES (?, ?, ?, ?, 1, ?, ?, ?, ?, ?)",
                    new Object[] {guide.get("id").getAsInt(), guide.get("product_identifier").getAsString(),
                            guide.get("name").getAsString(), guide.get("description_html").getAsString(),
                            guide.get("start_date").getAsString(), guide.get("start_date").getAsString(),
                            guide.get("timezone").getAsString(), guide.has("invite_only") ? 1 : 0,
                            guide.has("access") ? 1 : 0});
            db.execSQL("CREATE TABLE guidebook_menuitem (id INTEGER PRIMARY KEY, name, purpose, url)");
            db.execSQL("CREATE TABLE guidebook_options (key, value)");
            db.execSQL("CREATE TABLE guidebook_event (id INTEGER PRIMARY KEY, startTime)");
            if (guide.has("venue")) {
                JsonObject venue = guide.getAsJsonObject("venue");
                db.execSQL("CREATE TABLE guidebook_venue (name, street, city, state, zipcode, latitude, longitude)");
                db.execSQL("INSERT INTO guidebook_venue (name, street, city, latitude, longitude) VALUES (?, ?, ?, ?, ?)",
                        new Object[] {venue.get("name").getAsString(), venue.get("street").getAsString(),
                                venue.get("city").getAsString(), venue.get("latitude").getAsDouble(),
                                venue.get("longitude").getAsDouble()});
            }
        } finally {
            db.close();
        }
        byte[] bytes = Files.readAllBytes(file.toPath());
        file.delete();
        return bytes;
    }
}
