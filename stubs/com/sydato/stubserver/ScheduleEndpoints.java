// Stand-in endpoints of the app's back end for limited sessions (registration from its start, up to capacity,
// then a wait list), each user's My Schedule and the sessions a user's connections attend. The
// limited sessions, their capacities and registered accounts start as those of the guides' content
// (GuideEndpoints), whose download then counts these; the other My Schedule rows are those of
// stubs/seed/s7_schedule.json. A user is known by the session header (ApiServer.caller).
package com.sydato.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDateTime;

public class ScheduleEndpoints {

    /** Answers the seed, whose My Schedule rows the other endpoints share. */
    public static JsonObject register(ApiServer api) {
        JsonObject seed = ApiServer.seed("s7_schedule").getAsJsonObject().deepCopy();
        JsonArray sessions = api.sessions;
        JsonArray mySchedule = seed.getAsJsonArray("my_schedule");
        for (JsonObject guide : ApiServer.seedList("home_guides")) {
            JsonArray events = GuideEndpoints.tables(api, guide).getAsJsonArray("guidebook_event");
            for (JsonElement element : events == null ? new JsonArray() : events) {
                JsonObject event = element.getAsJsonObject();
                if (event.has("maxCapacity")) {
                    JsonObject session = new JsonObject();
                    session.add("id", event.get("id"));
                    session.add("guide", guide.get("id"));
                    session.add("max_capacity", event.get("maxCapacity"));
                    session.addProperty("waitlist", event.get("waitlist").getAsInt() == 1);
                    session.add("registered", event.get("registeredAttendees"));
                    session.add("waitlisted", new JsonArray());
                    if (event.has("registrationStartTime")) {
                        session.addProperty("registration_start", LocalDateTime.parse(event.get("registrationStartTime").getAsString())
                                .toDateTime(DateTimeZone.forID(guide.get("timezone").getAsString())).getMillis());
                    }
                    sessions.add(session);
                    for (JsonElement user : session.getAsJsonArray("registered")) {
                        mySchedule.add(row(user, session));
                    }
                }
            }
        }

        api.route("POST", "/api/sessions/(\\d+)/registration/", request -> {
            JsonObject user = api.caller(request);
            JsonObject session = find(sessions, "id", new JsonPrimitive(Integer.parseInt(request.group(1))));
            if (user == null || session == null) {
                return refusal(user);
            }
            if (session.has("registration_start") && System.currentTimeMillis() < session.get("registration_start").getAsLong()) {
                return ApiServer.Response.error(403, "Registration has not opened yet.");
            }
            synchronized (sessions) {
                JsonElement id = user.get("id");
                JsonArray registered = session.getAsJsonArray("registered");
                JsonArray waitlisted = session.getAsJsonArray("waitlisted");
                String status;
                if (registered.contains(id)) {
                    status = "registered";
                } else if (waitlisted.contains(id)) {
                    status = "waitlisted";
                } else if (registered.size() < session.get("max_capacity").getAsInt()) {
                    registered.add(id);
                    status = "registered";
                } else if (session.get("waitlist").getAsBoolean() && "true".equals(request.query.get("waitlist"))) {
                    waitlisted.add(id);
                    status = "waitlisted";
                } else {
                    return ApiServer.Response.error(409, "The session is full.");
                }
                if (row(mySchedule, id, session.get("id")) == null) {
                    mySchedule.add(row(id, session));
                }
                JsonObject result = new JsonObject();
                result.addProperty("status", status);
                result.addProperty("registered_attendees", registered.size());
                return ApiServer.Response.json(201, result);
            }
        });

        api.route("DELETE", "/api/sessions/(\\d+)/registration/", request -> {
            JsonObject user = api.caller(request);
            JsonPrimitive eventId = new JsonPrimitive(Integer.parseInt(request.group(1)));
            JsonObject session = find(sessions, "id", eventId);
            if (user == null) {
                return refusal(user);
            }
            synchronized (sessions) {
                // A session that is not limited only leaves the user's My Schedule.
                mySchedule.remove(row(mySchedule, user.get("id"), eventId));
                if (session == null) {
                    return new ApiServer.Response(204, "application/json", new byte[0]);
                }
                JsonArray registered = session.getAsJsonArray("registered");
                JsonArray waitlisted = session.getAsJsonArray("waitlisted");
                // A freed place goes to the first on the wait list.
                if (registered.remove(user.get("id")) && waitlisted.size() > 0) {
                    registered.add(waitlisted.remove(0));
                }
                waitlisted.remove(user.get("id"));
                JsonObject result = new JsonObject();
                result.addProperty("status", "none");
                result.addProperty("registered_attendees", registered.size());
                return ApiServer.Response.json(result);
            }
        });

        api.route("GET", "/api/my-schedule/", request -> {
            JsonObject user = api.caller(request);
            if (user == null) {
                return ApiServer.Response.error(401, "Not signed in.");
            }
            JsonArray rows = new JsonArray();
            synchronized (sessions) {
                for (JsonElement element : mySchedule) {
                    JsonObject row = element.getAsJsonObject();
                    if (row.get("user_id").equals(user.get("id")) && row.get("guide").getAsString().equals(request.query.get("guide"))) {
                        JsonObject session = find(sessions, "id", row.get("event_id"));
                        JsonObject result = new JsonObject();
                        result.add("event_id", row.get("event_id"));
                        result.add("prior", row.get("prior"));
                        result.addProperty("sync_status", 0);
                        result.addProperty("status", session == null ? "none"
                                : session.getAsJsonArray("registered").contains(user.get("id")) ? "registered"
                                : session.getAsJsonArray("waitlisted").contains(user.get("id")) ? "waitlisted" : "none");
                        rows.add(result);
                    }
                }
            }
            return ApiServer.Response.json(rows);
        });

        api.route("GET", "/api/sessions/connections/", request -> {
            JsonObject user = api.caller(request);
            if (user == null) {
                return ApiServer.Response.error(401, "Not signed in.");
            }
            JsonArray rows = new JsonArray();
            synchronized (sessions) {
                for (JsonElement element : mySchedule) {
                    JsonObject row = element.getAsJsonObject();
                    if (user.getAsJsonArray("connections").contains(row.get("user_id"))
                            && row.get("guide").getAsString().equals(request.query.get("guide"))) {
                        JsonObject result = new JsonObject();
                        result.add("event_id", row.get("event_id"));
                        result.add("user_id", row.get("user_id"));
                        rows.add(result);
                    }
                }
            }
            return ApiServer.Response.json(rows);
        });
        return seed;
    }

    private static ApiServer.Response refusal(JsonObject user) {
        return user == null ? ApiServer.Response.error(401, "Not signed in.") : ApiServer.Response.error(404, "Not found.");
    }

    /** The user's new My Schedule row of the session. */
    private static JsonObject row(JsonElement userId, JsonObject session) {
        JsonObject row = new JsonObject();
        row.add("user_id", userId);
        row.add("guide", session.get("guide"));
        row.add("event_id", session.get("id"));
        row.add("prior", null);
        return row;
    }

    static JsonObject row(JsonArray mySchedule, JsonElement userId, JsonElement eventId) {
        for (JsonElement element : mySchedule) {
            JsonObject row = element.getAsJsonObject();
            if (row.get("user_id").equals(userId) && row.get("event_id").equals(eventId)) {
                return row;
            }
        }
        return null;
    }

    static JsonObject find(JsonArray objects, String key, JsonElement value) {
        for (JsonElement object : objects) {
            if (object.getAsJsonObject().get(key).equals(value)) {
                return object.getAsJsonObject();
            }
        }
        return null;
    }
}
