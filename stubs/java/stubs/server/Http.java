// Stand-in plumbing for the app's backend and Google Drive servers, because neither can be had
// here: the request/response shapes the stand-in's handlers work on, over com.sun.net.httpserver.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

final class Http {

    /** Backend answers keep JSON nulls (the app reads "notes": null, "watcher": null). */
    static final Gson GSON_NULLS = new GsonBuilder().serializeNulls().create();
    static final Gson GSON = new Gson();

    private Http() {
    }

    static final class Request {
        final String method;
        final String path;
        final Map<String, List<String>> query;
        final Headers headers;
        final byte[] body;
        final String baseUrl;
        private Map<String, List<String>> form;

        Request(HttpExchange exchange, String baseUrl) throws IOException {
            this.headers = exchange.getRequestHeaders();
            String override = headers.getFirst("X-HTTP-Method-Override");
            this.method = override != null ? override.toUpperCase() : exchange.getRequestMethod().toUpperCase();
            this.path = exchange.getRequestURI().getPath();
            this.query = parseUrlEncoded(exchange.getRequestURI().getRawQuery());
            InputStream in = exchange.getRequestBody();
            String encoding = headers.getFirst("Content-Encoding");
            if (encoding != null && encoding.trim().equalsIgnoreCase("gzip")) {
                in = new GZIPInputStream(in);
            }
            this.body = readAll(in);
            this.baseUrl = baseUrl;
        }

        String query(String name) {
            List<String> v = query.get(name);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        String header(String name) {
            return headers.getFirst(name);
        }

        String contentType() {
            String ct = headers.getFirst("Content-Type");
            return ct == null ? "" : ct;
        }

        /** Form fields of an application/x-www-form-urlencoded body. */
        Map<String, List<String>> form() {
            if (form == null) {
                form = contentType().toLowerCase().startsWith("application/x-www-form-urlencoded")
                        ? parseUrlEncoded(new String(body, StandardCharsets.UTF_8))
                        : Collections.<String, List<String>>emptyMap();
            }
            return form;
        }

        String field(String name) {
            List<String> v = form().get(name);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        List<String> fields(String name) {
            List<String> v = form().get(name);
            return v == null ? Collections.<String>emptyList() : v;
        }

        String bearer() {
            String auth = headers.getFirst("Authorization");
            if (auth == null || !auth.regionMatches(true, 0, "Bearer ", 0, 7)) {
                return null;
            }
            return auth.substring(7).trim();
        }

        JsonObject jsonBody() {
            if (body.length == 0) {
                return new JsonObject();
            }
            try {
                JsonElement e = GSON.fromJson(new String(body, StandardCharsets.UTF_8), JsonElement.class);
                return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            } catch (RuntimeException e) {
                throw new HttpError(Response.googleError(400, "parseError", "Parse Error"));
            }
        }
    }

    static final class Response {
        final int status;
        final String contentType;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Response(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        Response header(String name, String value) {
            headers.put(name, value);
            return this;
        }

        static Response json(int status, JsonElement json, Gson gson) {
            return new Response(status, "application/json; charset=UTF-8",
                    gson.toJson(json).getBytes(StandardCharsets.UTF_8));
        }

        static Response empty(int status) {
            return new Response(status, null, null);
        }

        /** Error body in Google's JSON API form, which the Drive client turns into GoogleJsonResponseException. */
        static Response googleError(int status, String reason, String message) {
            JsonObject err = new JsonObject();
            JsonObject inner = new JsonObject();
            // The domain is always global in this stub. Drive sets it per error, for example
            // usageLimits for rate-limit reasons.
            inner.addProperty("domain", "global");
            inner.addProperty("reason", reason);
            inner.addProperty("message", message);
            com.google.gson.JsonArray errors = new com.google.gson.JsonArray();
            errors.add(inner);
            JsonObject e = new JsonObject();
            e.add("errors", errors);
            e.addProperty("code", status);
            e.addProperty("message", message);
            err.add("error", e);
            return json(status, err, GSON);
        }
    }

    /** Thrown by handlers to answer with the given response. */
    static final class HttpError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final transient Response response;

        HttpError(Response response) {
            super(null, null, false, false);
            this.response = response;
        }
    }

    static Map<String, List<String>> parseUrlEncoded(String s) {
        Map<String, List<String>> map = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) {
            return map;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            map.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
        return map;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
