// A stand-in replacement for the app's backend (in memory, loopback only), for tests and local runs.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The HTTP side: binds 127.0.0.1 on the port of the server_url setting, routes
 * {server_url}/v1/... to the area classes and the outside-service stand-ins to theirs, and turns
 * their results into replies (JSON, X-Server-Datetime header, error envelope).
 */
public final class ReplacementServer {
    public static final String API = "v1/";
    public static final String CLIENT_ID = "android_client";
    public static final String CLIENT_SECRET = "android_secret";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /** A handler result that makes an empty 200 body. */
    static final Object EMPTY = new Object();

    private static volatile boolean paymentsAccepted = false;
    private static final Map<Integer, ReplacementServer> running = new HashMap<>();

    private final HttpServer http;
    private final ExecutorService executor;
    private final Store store;
    private final String url;
    private final List<Route> routes = new ArrayList<>();

    /** Billing stand-in: order payments answer unpaid unless test code switches this on. */
    public static void setPaymentsAccepted(boolean accepted) {
        paymentsAccepted = accepted;
    }

    static boolean paymentsAccepted() {
        return paymentsAccepted;
    }

    /**
     * Starts a fresh server on the port of serverUrl (e.g. "http://127.0.0.1:8765"), bound to
     * 127.0.0.1. A server this JVM already runs on that port is stopped first.
     */
    public static synchronized ReplacementServer start(String serverUrl) {
        URI uri = URI.create(serverUrl.trim());
        int port = uri.getPort() > 0 ? uri.getPort() : 80;
        ReplacementServer old = running.remove(port);
        if (old != null) old.stop();
        try {
            ReplacementServer server = new ReplacementServer(port);
            running.put(port, server);
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("cannot bind 127.0.0.1:" + port, e);
        }
    }

    /** Reads server_url from the app's setting file (args[0] or src/main/res/values/server.xml). */
    public static void main(String[] args) throws Exception {
        String file = args.length > 0 ? args[0] : "src/main/res/values/server.xml";
        String xml = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
        Matcher m = Pattern.compile("<string\\s+name=\"server_url\"[^>]*>\\s*([^<]*?)\\s*</string>").matcher(xml);
        if (!m.find()) throw new IllegalArgumentException("no server_url in " + file);
        ReplacementServer server = start(m.group(1));
        System.out.println("Replacement server listening on " + server.url() + "/" + API);
        Thread.currentThread().join();
    }

    private ReplacementServer(int port) throws IOException {
        url = "http://127.0.0.1:" + port;
        store = new Store(url);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "replacement-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        Accounts.register(this);
        Searches.register(this);
        Radars.register(this);
        People.register(this);
        Money.register(this);
        Outside.register(this);
        http.start();
    }

    public void stop() {
        synchronized (ReplacementServer.class) {
            running.remove(http.getAddress().getPort(), this);
        }
        http.stop(0);
        executor.shutdownNow();
    }

    /** The data held, for test code that checks what the server now holds. */
    public Store store() {
        return store;
    }

    /** "http://127.0.0.1:PORT" (no trailing slash). */
    public String url() {
        return url;
    }

    // ------------------------------------------------------------------ routing

    interface Handler {
        Object handle(Req r);
    }

    private static final class Route {
        final String method;
        final String[] segs;
        final Handler handler;
        final int literals;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.segs = split(pattern);
            this.handler = handler;
            int n = 0;
            for (String s : segs) if (!s.startsWith("{")) n++;
            this.literals = n;
        }

        Map<String, String> match(String[] path) {
            if (path.length != segs.length) return null;
            Map<String, String> params = new HashMap<>();
            for (int i = 0; i < segs.length; i++) {
                if (segs[i].startsWith("{")) params.put(segs[i].substring(1, segs[i].length() - 1), path[i]);
                else if (!segs[i].equals(path[i])) return null;
            }
            return params;
        }
    }

    /** Registers a backend route; pattern is relative to {server_url}/v1/, e.g. "users/{userId}". */
    void api(String method, String pattern, Handler handler) {
        routes.add(new Route(method, API + pattern, handler));
    }

    /** Registers a route relative to the server root (outside-service stand-ins, files). */
    void raw(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, handler));
    }

    private static String[] split(String path) {
        List<String> out = new ArrayList<>();
        for (String s : path.split("/")) if (!s.trim().isEmpty()) out.add(s.trim());
        return out.toArray(new String[0]);
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String type = "application/json; charset=UTF-8";
        byte[] out;
        try {
            String[] path = split(ex.getRequestURI().getPath());
            Route best = null;
            Map<String, String> params = null;
            boolean pathKnown = false;
            for (Route route : routes) {
                Map<String, String> p = route.match(path);
                if (p == null) continue;
                pathKnown = true;
                if (route.method.equals(ex.getRequestMethod()) && (best == null || route.literals > best.literals)) {
                    best = route;
                    params = p;
                }
            }
            if (best == null)
                throw pathKnown ? error(405, "request", "methodNotAllowed", "method", "Method not allowed")
                        : error(404, "request", "notFound", "path", "Unknown path " + ex.getRequestURI().getPath());
            Req req = new Req(this, ex, params);
            Object result;
            synchronized (store) {
                result = best.handler.handle(req);
            }
            if (result == EMPTY) out = new byte[0];
            else if (result instanceof Raw) {
                type = ((Raw) result).type;
                out = ((Raw) result).data;
            } else out = GSON.toJson(result == null ? new JsonObject() : result).getBytes(StandardCharsets.UTF_8);
        } catch (Outside.Redirect e) {
            status = 302;
            out = new byte[0];
            ex.getResponseHeaders().set("Location", e.location);
        } catch (ApiError e) {
            status = e.status;
            out = GSON.toJson(o("error", o("errors", Collections.singletonList(
                    o("type", e.type, "reason", e.reason, "location", e.location, "message", e.getMessage())))))
                    .getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            out = GSON.toJson(o("error", o("errors", Collections.singletonList(
                    o("type", "server", "reason", "internalError", "location", "", "message", String.valueOf(e))))))
                    .getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("X-Server-Datetime", date(store.now()));
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        if (out.length > 0) ex.getResponseBody().write(out);
        ex.close();
    }

    // ------------------------------------------------------------------ request

    /** One incoming request: path params, query, body (JSON, form or raw), and the token's owner. */
    static final class Req {
        final ReplacementServer server;
        final Store store;
        final String method;
        final Headers headers;
        final byte[] raw;
        private final Map<String, String> params;
        private final Map<String, String> query;
        private Map<String, String> form;
        private JsonObject json;

        Req(ReplacementServer server, HttpExchange ex, Map<String, String> params) throws IOException {
            this.server = server;
            this.store = server.store;
            this.method = ex.getRequestMethod();
            this.headers = ex.getRequestHeaders();
            this.params = params;
            this.query = decodePairs(ex.getRequestURI().getRawQuery());
            this.raw = ex.getRequestBody().readAllBytes();
        }

        String p(String name) {
            return params.get(name);
        }

        /** A query value; missing, empty or the literal "null" give null. */
        String q(String name) {
            String v = query.get(name);
            return v == null || v.isEmpty() || v.equals("null") ? null : v;
        }

        int qi(String name, int def) {
            try {
                return q(name) == null ? def : Integer.parseInt(q(name).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        String text() {
            return new String(raw, StandardCharsets.UTF_8);
        }

        /** The JSON body as an object ({} when absent or not JSON). */
        JsonObject body() {
            if (json == null) {
                String t = text().trim();
                try {
                    JsonElement e = t.startsWith("{") ? JsonParser.parseString(t) : null;
                    json = e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
                } catch (RuntimeException e) {
                    json = new JsonObject();
                }
            }
            return json;
        }

        /** A form-encoded body field. */
        String f(String name) {
            if (form == null) form = decodePairs(text());
            String v = form.get(name);
            return v == null || v.isEmpty() ? null : v;
        }

        /** A JSON body string field (null when absent, JSON null or not a primitive). */
        String s(String key) {
            JsonElement e = body().get(key);
            return e == null || !e.isJsonPrimitive() ? null : e.getAsString();
        }

        int i(String key, int def) {
            JsonElement e = body().get(key);
            try {
                return e == null || !e.isJsonPrimitive() ? def : e.getAsInt();
            } catch (RuntimeException x) {
                return def;
            }
        }

        double d(String key, double def) {
            JsonElement e = body().get(key);
            try {
                return e == null || !e.isJsonPrimitive() ? def : e.getAsDouble();
            } catch (RuntimeException x) {
                return def;
            }
        }

        boolean b(String key) {
            JsonElement e = body().get(key);
            return e != null && e.isJsonPrimitive() && (e.getAsJsonPrimitive().isBoolean() ? e.getAsBoolean() : "1".equals(e.getAsString()));
        }

        JsonArray a(String key) {
            JsonElement e = body().get(key);
            return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
        }

        JsonObject obj(String key) {
            JsonElement e = body().get(key);
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
        }

        String bearer() {
            String h = headers.getFirst("Authorization");
            return h != null && h.startsWith("Bearer ") ? h.substring(7).trim() : null;
        }

        /** The acting user, from a valid user access token; otherwise an invalid_token error. */
        Store.User user() {
            Store.Token t = store.token(bearer());
            if (t == null) throw invalidToken();
            if (!t.kind.equals("user")) throw error(403, "authentication", "insufficient_scope", "Authorization", "A user token is required");
            Store.User u = store.users.get(t.userId);
            if (u == null || u.deactivated) throw invalidToken();
            return u;
        }

        /** Checks a client token (a user token is accepted as well). */
        void client() {
            Store.Token t = store.token(bearer());
            if (t == null || !(t.kind.equals("client") || t.kind.equals("user"))) throw invalidToken();
        }

        /** The user named by {userId} in the path. */
        Store.User pathUser() {
            return store.userOr404(p("userId"));
        }

        /** The paged slice of all, by offset/limit in the query (default limit 20). */
        <T> List<T> slice(List<T> all) {
            int offset = Math.max(0, qi("offset", 0));
            int limit = qi("limit", 20);
            if (limit <= 0) limit = 20;
            if (offset >= all.size()) return new ArrayList<>();
            return new ArrayList<>(all.subList(offset, Math.min(all.size(), offset + limit)));
        }

        /** {"data":[page], "paging":{offset,limit,totalCount}}; toJson maps each item. */
        <T> Map<String, Object> page(List<T> all, Function<T, Object> toJson) {
            List<Object> data = new ArrayList<>();
            for (T t : slice(all)) data.add(toJson.apply(t));
            int limit = qi("limit", 20);
            return o("data", data, "paging", o("offset", Math.max(0, qi("offset", 0)), "limit", limit <= 0 ? 20 : limit, "totalCount", all.size()));
        }
    }

    static Map<String, String> decodePairs(String s) {
        Map<String, String> out = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return out;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                out.put(URLDecoder.decode(k, "UTF-8").trim(), URLDecoder.decode(v, "UTF-8"));
            } catch (IOException | IllegalArgumentException e) {
                out.put(k, v);
            }
        }
        return out;
    }

    // ------------------------------------------------------------------ replies and errors

    /** A non-JSON reply (images, text). */
    static final class Raw {
        final String type;
        final byte[] data;

        Raw(String type, byte[] data) {
            this.type = type;
            this.data = data;
        }
    }

    static final class ApiError extends RuntimeException {
        final int status;
        final String type, reason, location;

        ApiError(int status, String type, String reason, String location, String message) {
            super(message);
            this.status = status;
            this.type = type;
            this.reason = reason;
            this.location = location == null ? "" : location;
        }
    }

    static ApiError error(int status, String type, String reason, String location, String message) {
        return new ApiError(status, type, reason, location, message);
    }

    static ApiError invalidToken() {
        return error(401, "authentication", "invalid_token", "Authorization", "The access token is invalid or has expired");
    }

    /** 400 validation error: a required field is missing. */
    static ApiError missing(String field) {
        return error(400, "validation", "missingRequiredField", field, "The field " + field + " is required");
    }

    static ApiError invalid(String reason, String field, String message) {
        return error(400, "validation", reason, field, message);
    }

    static ApiError notFound(String what) {
        return error(404, "request", "notFound", what, "No such " + what);
    }

    static ApiError forbidden(String message) {
        return error(403, "permission", "forbidden", "", message);
    }

    /** An ordered JSON object from key/value pairs; null values are left out. */
    static Map<String, Object> o(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) if (kv[i + 1] != null) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** "yyyy-MM-dd HH:mm:ss" in UTC, or null. */
    static String date(Date d) {
        if (d == null) return null;
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(d);
    }

    static BigDecimal money(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP);
    }

    static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
