// Stand-in for the app's back end serving a guide's own content: the guide.db that the guide's
// download holds (its row and every guide's options, then the menu items, sessions, tracks and
// places that stubs/seed/guide_content.json gives the guide, with their days counted from today in
// the guide's zone and each limited session's count of the registrations that ScheduleEndpoints
// holds), the web page, the floor plan (a PDF) and the RSS feed (a seed the guide's content names)
// that its menu items open, its attendees (the accounts its content names), and the placeholder
// images of the media urls that the stand-in hands out (guide icons, album photos).
package com.sydato.stubserver;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;

public class GuideEndpoints {

    /** The tables of a guide.db, with the columns that the app reads. */
    private static final String[] TABLES = {
        "guidebook_guide (id INTEGER PRIMARY KEY, theme_id, productIdentifier, name, description, image, icon, url, rank, "
                + "guideVersion, bundleVersion, updateDate, startDate, endDate, timezone, shortName, owner_id, isPreview, "
                + "inviteOnly, loginRequired, iconRaw, cover)",
        "guidebook_menuitem (id INTEGER PRIMARY KEY, name, purpose, url)",
        "guidebook_options (key, value)",
        "guidebook_event (id INTEGER PRIMARY KEY, startTime, endTime, guideId, name, rank, allDay, allowAdd, locationString, "
                + "maxCapacity, registeredAttendees, registrationStartTime, requireLogin, waitlist, image, description, "
                + "linkString, allowRating)",
        "guidebook_poi (id INTEGER PRIMARY KEY, guideId, name, description, image, linkString, allowRating, locationString)",
        "guidebook_track (id INTEGER PRIMARY KEY, name, hexValue)",
        "guidebook_event_tracks (event_id INTEGER, track_id INTEGER)",
        "guidebook_location (id INTEGER PRIMARY KEY, name)",
        "guidebook_event_locations (id INTEGER PRIMARY KEY, event_id INTEGER, location_id INTEGER)",
        "guidebook_locationmetadata (id INTEGER PRIMARY KEY, location_id INTEGER, object_type, object_id INTEGER)",
        "guidebook_mapregion (id INTEGER PRIMARY KEY, location_id INTEGER)"
    };

    private static final Pattern DAY = Pattern.compile("\\{day([+-]\\d+)\\}");

    static void register(ApiServer api) {
        List<JsonObject> guides = ApiServer.seedList("home_guides");

        api.route("GET", "/api/guides/(\\d+)/welcome/", request -> {
            for (JsonObject guide : guides) {
                if (guide.get("id").getAsString().equals(request.group(1))) {
                    return new ApiServer.Response(200, "text/html", ("<html><body><h1>" + guide.get("name").getAsString()
                            + "</h1>" + guide.get("description_html").getAsString() + "</body></html>").getBytes(StandardCharsets.UTF_8));
                }
            }
            return ApiServer.Response.error(404, "Not found.");
        });
        api.route("GET", "/api/guides/(\\d+)/floor-plan.pdf", request -> {
            JsonObject guide = HomeEndpoints.find(guides, "id", request.group(1));
            return guide == null ? ApiServer.Response.error(404, "Not found.")
                    : new ApiServer.Response(200, "application/pdf", pdf(guide.get("name").getAsString() + " floor plan"));
        });
        api.route("GET", "/api/guides/(\\d+)/rss/", request -> {
            JsonObject content = content(HomeEndpoints.find(guides, "id", request.group(1)));
            if (content == null || !content.has("feed")) {
                return ApiServer.Response.error(404, "Not found.");
            }
            try (InputStream in = GuideEndpoints.class.getResourceAsStream("/seed/" + content.get("feed").getAsString() + ".xml")) {
                String feed = new Scanner(in, "UTF-8").useDelimiter("\\A").next().replace("{api}", api.url());
                return new ApiServer.Response(200, "application/rss+xml", feed.getBytes(StandardCharsets.UTF_8));
            }
        });
        api.route("GET", "/api/guides/([^/]+)/attendees/", request -> {
            JsonObject guide = HomeEndpoints.find(guides, "product_identifier", request.group(1));
            JsonObject content = content(guide);
            if (guide == null) {
                return ApiServer.Response.error(404, "Not found.");
            }
            JsonArray attendees = new JsonArray();
            for (JsonObject account : api.accounts) {
                if (content != null && content.getAsJsonArray("attendees").contains(account.get("id"))) {
                    attendees.add(ProfileEndpoints.publicProfile(account));
                }
            }
            return ApiServer.Response.json(attendees);
        });
        api.route("GET", "/media/.+", request -> image(new Color(request.path.hashCode() & 0xFFFFFF)));
    }

    /** Creates the tables of a guide.db. */
    public static void createTables(SQLiteDatabase db) {
        for (String table : TABLES) {
            db.execSQL("CREATE TABLE " + table);
        }
    }

    /** The guide's guide.db, as a guide bundle holds it. */
    static byte[] bundle(ApiServer api, JsonObject guide) throws Exception {
        File file = File.createTempFile("guide", ".db");
        file.delete();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        try {
            createTables(db);
            int id = guide.get("id").getAsInt();
            db.execSQL("INSERT INTO guidebook_guide (id, productIdentifier, name, description, icon, guideVersion, owner_id, "
                    + "startDate, endDate, timezone, inviteOnly, loginRequired) VALUES (?, ?, ?, ?, ?, 1, 1, ?, ?, ?, ?, ?)",
                    new Object[] {id, guide.get("product_identifier").getAsString(),
                            guide.get("name").getAsString(), guide.get("description_html").getAsString(),
                            api.url() + "media/guides/" + id + "/icon.png",
                            guide.get("start_date").getAsString(), guide.get("start_date").getAsString(),
                            guide.get("timezone").getAsString(), guide.has("invite_only") ? 1 : 0,
                            guide.has("access") ? 1 : 0});
            for (Map.Entry<String, JsonElement> table : tables(api, guide).entrySet()) {
                for (JsonElement row : table.getValue().getAsJsonArray()) {
                    JsonObject session = table.getKey().equals("guidebook_event")
                            ? ScheduleEndpoints.find(api.sessions, "id", row.getAsJsonObject().get("id")) : null;
                    if (session != null) {
                        row.getAsJsonObject().add("registeredAttendees", session.get("registered"));
                    }
                    ContentValues values = new ContentValues();
                    put(values, row.getAsJsonObject());
                    if (values.containsKey("guideId")) {
                        values.put("guideId", id);
                    }
                    db.insertOrThrow(table.getKey(), null, values);
                }
            }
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

    /** The guide's content in stubs/seed/guide_content.json, or null for a guide that it gives none. */
    static JsonObject content(JsonObject guide) {
        return guide == null ? null : ApiServer.seed("guide_content").getAsJsonObject().getAsJsonObject("guides")
                .getAsJsonObject(guide.get("product_identifier").getAsString());
    }

    /** The guide's tables, its content's and every guide's options, each row over its table's defaults. */
    static JsonObject tables(ApiServer api, JsonObject guide) {
        JsonObject seed = new JsonParser().parse(fill(ApiServer.seed("guide_content").toString(), api, guide)).getAsJsonObject();
        JsonObject content = seed.getAsJsonObject("guides").getAsJsonObject(guide.get("product_identifier").getAsString());
        JsonObject tables = content == null ? new JsonObject() : content.getAsJsonObject("tables");
        tables.add("guidebook_options", seed.get("options"));
        for (Map.Entry<String, JsonElement> table : tables.entrySet()) {
            JsonObject defaults = seed.getAsJsonObject("defaults").getAsJsonObject(table.getKey());
            for (JsonElement row : table.getValue().getAsJsonArray()) {
                for (Map.Entry<String, JsonElement> cell : defaults == null ? new JsonObject().entrySet() : defaults.entrySet()) {
                    if (!row.getAsJsonObject().has(cell.getKey())) {
                        row.getAsJsonObject().add(cell.getKey(), cell.getValue().deepCopy());
                    }
                }
            }
        }
        return tables;
    }

    /** The seed's text with the stand-in's url, the guide's id and product, and its days from today. */
    private static String fill(String text, ApiServer api, JsonObject guide) {
        text = text.replace("{api}", api.url()).replace("{id}", guide.get("id").getAsString())
                .replace("{product}", guide.get("product_identifier").getAsString());
        LocalDate today = LocalDate.now(DateTimeZone.forID(guide.get("timezone").getAsString()));
        Matcher day = DAY.matcher(text);
        StringBuffer filled = new StringBuffer();
        while (day.find()) {
            day.appendReplacement(filled, today.plusDays(Integer.parseInt(day.group(1))).toString());
        }
        return day.appendTail(filled).toString();
    }

    private static void put(ContentValues values, JsonObject cells) {
        for (Map.Entry<String, JsonElement> cell : cells.entrySet()) {
            if (cell.getValue().isJsonArray()) {
                // A list of accounts (e.g. registeredAttendees) is kept as its count
                values.put(cell.getKey(), cell.getValue().getAsJsonArray().size());
                continue;
            }
            JsonPrimitive value = cell.getValue().getAsJsonPrimitive();
            if (value.isNumber()) {
                values.put(cell.getKey(), value.getAsLong());
            } else {
                values.put(cell.getKey(), value.getAsString());
            }
        }
    }

    /** A PDF of one page that shows the text (ASCII, no parentheses). */
    static byte[] pdf(String text) {
        String content = "BT /F1 18 Tf 40 400 Td (" + text + ") Tj ET";
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
            "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }

    /** A PNG image of one colour. */
    static ApiServer.Response image(Color color) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return new ApiServer.Response(200, "image/png", png.toByteArray());
    }
}
