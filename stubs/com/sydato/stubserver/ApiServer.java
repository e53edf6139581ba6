// Stand-in for the app's own back end (its API hosts can't be had here): a small HTTP server on
// loopback that does the real work (filtering, paging with next-page URLs, counts) over the seed
// data in stubs/seed/. Each area of the API registers its endpoints in start().
package com.sydato.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApiServer {
    public static final Gson GSON = new Gson();

    public interface Handler {
        Response handle(Request request) throws Exception;
    }

    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query = new HashMap<>();
        public final Map<String, String> headers = new HashMap<>();
        public final byte[] body;
        public Matcher match;

        Request(HttpExchange exchange, byte[] body) throws IOException {
            this.method = exchange.getRequestMethod();
            this.path = exchange.getRequestURI().getPath();
            this.body = body;
            String raw = exchange.getRequestURI().getRawQuery();
            if (raw != null) {
                query.putAll(decode(raw));
            }
            for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
                headers.put(header.getKey().toLowerCase(), header.getValue().get(0));
            }
        }

        public String group(int index) {
            return match.group(index);
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The fields of a form-encoded body. */
        public Map<String, String> form() throws IOException {
            return decode(bodyText());
        }

        private static Map<String, String> decode(String encoded) throws IOException {
            Map<String, String> fields = new HashMap<>();
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                fields.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
            return fields;
        }

        public JsonObject json() {
            return new JsonParser().parse(bodyText()).getAsJsonObject();
        }
    }

    public static class Response {
        public final int code;
        public final String contentType;
        public final byte[] body;
        /** Where a redirect (302) sends the client. */
        public String location;

        public Response(int code, String contentType, byte[] body) {
            this.code = code;
            this.contentType = contentType;
            this.body = body;
        }

        public static Response json(int code, Object body) {
            String text = body instanceof JsonElement ? body.toString() : GSON.toJson(body);
            return new Response(code, "application/json", text.getBytes(StandardCharsets.UTF_8));
        }

        public static Response json(Object body) {
            return json(200, body);
        }

        public static Response error(int code, String detail) {
            JsonObject body = new JsonObject();
            body.addProperty("detail", detail);
            return json(code, body);
        }

        public static Response redirect(String location) {
            Response response = new Response(302, "text/plain", new byte[0]);
            response.location = location;
            return response;
        }
    }

    private static class Route {
        final String method;
        final Pattern path;
        final Handler handler;

        Route(String method, Pattern path, Handler handler) {
            this.method = method;
            this.path = path;
            this.handler = handler;
        }
    }

    private final HttpServer server;
    private final List<Route> routes = new CopyOnWriteArrayList<>();
    /** The users' accounts (stubs/seed/accounts.json), which every area knows its callers by. */
    final List<JsonObject> accounts = new CopyOnWriteArrayList<>(seedList("accounts"));
    /** The limited sessions with their registrations (ScheduleEndpoints), which a guide's download counts. */
    final JsonArray sessions = new JsonArray();

    private ApiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    /** Starts the server on a free loopback port with every area's endpoints. */
    public static ApiServer start() throws IOException {
        ApiServer api = new ApiServer(0);
        AccountEndpoints.register(api);
        JsonObject social = LikePhotoEndpoints.register(api);
        PhotoFeedEndpoints.register(api, social);
        TwitterEndpoints.register(api);
        HomeEndpoints.register(api);
        JsonObject schedule = ScheduleEndpoints.register(api);
        PostEndpoints.register(api, social, DiscussionEndpoints.register(api));
        RatingEndpoints.register(api);
        ProfileEndpoints.register(api);
        SyncEndpoints.register(api, schedule);
        GuideEndpoints.register(api);
        return api;
    }

    /** The base URL that the app's API host setting takes, ending with a slash. */
    public String url() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/";
    }

    /** The account whose session token the request carries (as X-GB-Session or Authorization), or null. */
    public JsonObject caller(Request request) {
        String token = request.headers.getOrDefault("x-gb-session", request.headers.get("authorization"));
        for (JsonObject account : accounts) {
            if (account.get("session").getAsString().equals(token)) {
                return account;
            }
        }
        return null;
    }

    public void stop() {
        server.stop(0);
    }

    /** Routes a method and a path (a regular expression, matched whole) to a handler. */
    public void route(String method, String path, Handler handler) {
        routes.add(new Route(method, Pattern.compile(path), handler));
    }

    private void serve(HttpExchange exchange) throws IOException {
        Response response;
        try {
            byte[] body = readAll(exchange.getRequestBody());
            Request request = new Request(exchange, body);
            response = Response.error(404, "Not found.");
            for (Route route : routes) {
                Matcher matcher = route.path.matcher(request.path);
                if (route.method.equals(request.method) && matcher.matches()) {
                    request.match = matcher;
                    response = route.handler.handle(request);
                    break;
                }
            }
        } catch (Exception e) {
            response = Response.error(500, String.valueOf(e));
        }
        exchange.getResponseHeaders().set("Content-Type", response.contentType);
        if (response.location != null) {
            exchange.getResponseHeaders().set("Location", response.location);
        }
        exchange.sendResponseHeaders(response.code, response.body.length == 0 ? -1 : response.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(response.body);
        }
    }

    /**
     * One page of items as {count, next, previous, results}; the page comes from the "page" query
     * parameter, and next/previous are full URLs of the neighbouring pages or null.
     */
    public Response page(Request request, List<? extends JsonElement> items, int pageSize) {
        int page = request.query.containsKey("page") ? Integer.parseInt(request.query.get("page")) : 1;
        if (page < 1 || (page - 1) * pageSize > Math.max(items.size() - 1, 0)) {
            return Response.error(404, "Invalid page.");
        }
        JsonArray results = new JsonArray();
        for (JsonElement item : items.subList((page - 1) * pageSize, Math.min(items.size(), page * pageSize))) {
            results.add(item);
        }
        JsonObject body = new JsonObject();
        body.addProperty("count", items.size());
        body.addProperty("next", page * pageSize < items.size() ? pageUrl(request, page + 1) : null);
        body.addProperty("previous", page > 1 ? pageUrl(request, page - 1) : null);
        body.add("results", results);
        return Response.json(body);
    }

    private String pageUrl(Request request, int page) {
        StringBuilder url = new StringBuilder(url()).append(request.path.substring(1)).append("?page=").append(page);
        for (Map.Entry<String, String> param : request.query.entrySet()) {
            if (!param.getKey().equals("page")) {
                try {
                    url.append('&').append(param.getKey()).append('=').append(java.net.URLEncoder.encode(param.getValue(), "UTF-8"));
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return url.toString();
    }

    /** The seed file stubs/seed/NAME.json, parsed. */
    public static JsonElement seed(String name) {
        InputStream in = ApiServer.class.getResourceAsStream("/seed/" + name + ".json");
        if (in == null) {
            throw new IllegalArgumentException("no seed " + name);
        }
        return new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8));
    }

    /** The elements of a seed array, each a fresh copy that a handler may change. */
    public static List<JsonObject> seedList(String name) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : seed(name).getAsJsonArray()) {
            list.add(element.getAsJsonObject().deepCopy());
        }
        return list;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
