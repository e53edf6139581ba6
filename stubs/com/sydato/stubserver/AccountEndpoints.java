// Stand-in for the app's sign-in service (it can't be had here): the accounts of
// stubs/seed/accounts.json (ApiServer.accounts) sign in with their email and password and get their
// session token, which every other area knows them by; sign-up makes an account with a new token.
// A space with single sign-on has a sign-in page that sends the browser back to the app's
// redirect_uri with the token. Also the signed-in user's privacy settings page.
package com.sydato.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;

final class AccountEndpoints {

    static void register(ApiServer api) {
        api.route("POST", "/api/account/sign-in/", request -> {
            JsonObject account = account(api, request.form());
            return account == null ? ApiServer.Response.error(401, "Wrong email or password.") : ApiServer.Response.json(answer(account));
        });
        api.route("POST", "/api/account/sign-up/", request -> {
            Map<String, String> form = request.form();
            String email = form.getOrDefault("email", "").trim();
            if (email.isEmpty() || form.getOrDefault("password", "").isEmpty()) {
                return ApiServer.Response.error(400, "Enter an email and a password.");
            }
            synchronized (api.accounts) {
                for (JsonObject account : api.accounts) {
                    if (account.get("email").getAsString().equalsIgnoreCase(email)) {
                        return ApiServer.Response.error(409, "An account with this email exists.");
                    }
                }
                JsonObject account = new JsonObject();
                account.addProperty("id", api.accounts.stream().mapToInt(known -> known.get("id").getAsInt()).max().orElse(0) + 1);
                account.addProperty("email", email);
                account.addProperty("password", form.get("password"));
                account.addProperty("session", "session-" + UUID.randomUUID());
                account.add("connections", new JsonArray());
                api.accounts.add(account);
                return ApiServer.Response.json(201, answer(account));
            }
        });
        api.route("GET", "/api/account/", request -> {
            JsonObject account = api.caller(request);
            return account == null ? ApiServer.Response.error(401, "Not signed in.") : ApiServer.Response.json(answer(account));
        });

        ApiServer.Handler ssoPage = request -> {
            JsonObject space = null;
            for (JsonObject known : ApiServer.seedList("home_spaces")) {
                space = known.get("uid").getAsString().equals(request.group(1)) && known.has("sso_provider") ? known : space;
            }
            if (space == null) {
                return ApiServer.Response.error(404, "No single sign-on for this space.");
            }
            String note = "";
            if (request.method.equals("POST")) {
                JsonObject account = account(api, request.form());
                if (account != null) {
                    return ApiServer.Response.redirect(request.query.get("redirect_uri") + "?token="
                            + URLEncoder.encode(account.get("session").getAsString(), "UTF-8"));
                }
                note = "<p>Wrong email or password.</p>";
            }
            return html("<h1>" + space.get("name").getAsString() + "</h1>" + note + "<form method=\"post\">"
                    + "<input name=\"email\" type=\"email\" placeholder=\"Email\"><input name=\"password\" type=\"password\" "
                    + "placeholder=\"Password\"><button>Sign in</button></form>");
        };
        api.route("GET", "/api/sso/([^/]+)/sign-in/", ssoPage);
        api.route("POST", "/api/sso/([^/]+)/sign-in/", ssoPage);
        api.route("GET", "/privacy-settings/", request -> {
            JsonObject account = api.caller(request);
            if (account == null) {
                return ApiServer.Response.error(401, "Not signed in.");
            }
            return html("<h1>Privacy settings of " + account.get("email").getAsString() + "</h1><p>Sharing your attendee "
                    + "profile: " + (account.has("pending_consent_attendee_id") ? "not yet agreed" : "agreed") + "</p>");
        });
    }

    /** The account of the form's email and password, or null. */
    private static JsonObject account(ApiServer api, Map<String, String> form) {
        for (JsonObject account : api.accounts) {
            if (account.get("email").getAsString().equalsIgnoreCase(form.getOrDefault("email", "").trim())
                    && account.get("password").getAsString().equals(form.get("password"))) {
                return account;
            }
        }
        return null;
    }

    /** A signed-in account as the app sees it: its token, its user and a consent that is pending. */
    private static JsonObject answer(JsonObject account) {
        JsonObject user = new JsonObject();
        for (String key : new String[] {"id", "first_name", "last_name", "email"}) {
            user.add(key, account.get(key));
        }
        JsonObject answer = new JsonObject();
        answer.add("token", account.get("session"));
        answer.add("user", user);
        answer.add("pending_consent_attendee_id", account.get("pending_consent_attendee_id"));
        return answer;
    }

    private static ApiServer.Response html(String body) {
        return new ApiServer.Response(200, "text/html", ("<html><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }
}
