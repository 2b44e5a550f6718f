// Stand-in for the app's backend and for Google's Drive v3 REST API, because neither can be had
// here: one loopback HTTP server. Backend under <base>api/, Drive at <base>drive/v3/... and
// <base>upload/drive/v3/..., generated images at <base>avatar/, <base>media-logo/, <base>thumbnail/.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Start with {@link #start(int)}; all state belongs to the instance. Tests set the system property
 * {@code oko.server.url} to {@link #getBaseUrl()}.
 */
public class StubServer {

    private final HttpServer server;
    private final ExecutorService executor;
    private final String baseUrl;
    private final Drive drive;
    private final Backend backend;

    private StubServer(int port) throws IOException {
        drive = new Drive();
        backend = new Backend(drive);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // The stub serves plain HTTP on the loopback address, with the backend and Drive sharing
        // one host and port. Drive itself is reached over HTTPS at Google's API host.
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        drive.setBaseUrl(baseUrl);
        backend.setBaseUrl(baseUrl);
        server.createContext("/", this::serve);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
    }

    /** Starts a server on 127.0.0.1 at that port (0 = any free port). */
    public static StubServer start(int port) {
        try {
            StubServer s = new StubServer(port);
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the stub server on port " + port, e);
        }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        StubServer s = start(port);
        System.out.println(s.getBaseUrl());
    }

    /** "http://127.0.0.1:PORT/" */
    public String getBaseUrl() {
        return baseUrl;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void serve(HttpExchange exchange) throws IOException {
        Http.Response response;
        try {
            Http.Request req = new Http.Request(exchange, baseUrl);
            response = route(req);
        } catch (Http.HttpError e) {
            response = e.response;
        } catch (RuntimeException e) {
            e.printStackTrace();
            response = Http.Response.googleError(500, "backendError", String.valueOf(e));
        }
        try {
            for (Map.Entry<String, String> h : response.headers.entrySet()) {
                exchange.getResponseHeaders().set(h.getKey(), h.getValue());
            }
            if (response.contentType != null) {
                exchange.getResponseHeaders().set("Content-Type", response.contentType);
            }
            boolean noBody = response.body == null || exchange.getRequestMethod().equalsIgnoreCase("HEAD");
            exchange.sendResponseHeaders(response.status, noBody ? -1 : response.body.length == 0 ? -1 : response.body.length);
            if (!noBody && response.body.length > 0) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(response.body);
                }
            }
        } finally {
            exchange.close();
        }
    }

    private Http.Response route(Http.Request req) {
        String path = req.path.startsWith("/") ? req.path.substring(1) : req.path;
        if (path.startsWith("api/")) {
            return backend.handle(req, path.substring(4));
        }
        // Thumbnails are served by this same server under thumbnail/. Drive's thumbnailLink points
        // at a separate Google image host.
        if (path.startsWith("drive/") || path.startsWith("upload/") || path.startsWith("thumbnail/")) {
            return drive.handle(req, path);
        }
        String[] seg = path.split("/");
        if (seg.length == 2 && (seg[0].equals("avatar") || seg[0].equals("media-logo")) && req.method.equals("GET")) {
            return backend.image(seg[0], seg[1]);
        }
        return Http.Response.json(404, errorJson("Not found."), Http.GSON);
    }

    private static com.google.gson.JsonObject errorJson(String message) {
        com.google.gson.JsonObject o = new com.google.gson.JsonObject();
        o.addProperty("error", message);
        return o;
    }

    // ---------------------------------------------------------------- for tests

    public Backend getBackend() {
        return backend;
    }

    public Drive getDrive() {
        return drive;
    }

    public List<Backend.User> getUsers() {
        return backend.getUsers();
    }

    public List<Backend.Invite> getInvites() {
        return backend.getInvites();
    }

    public List<Backend.Sos> getSosList() {
        return backend.getSosList();
    }

    public List<Backend.MassMediaSend> getMassMediaSends() {
        return backend.getMassMediaSends();
    }

    public Set<String> getDeviceTokens(String email) {
        return backend.getDeviceTokens(email);
    }
}
