// Stand-in for the app's own backend (the REST API under <base>api/ that OkoAPI describes),
// because the real server can't be had here. Users, invites, SOS and mass-media sends live in memory.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Backend state and handlers. Methods are synchronized on this object; it calls into {@link Drive}
 * (never the other way round) to share SOS folders and mark folders as sent.
 */
public class Backend {

    static final String PENDING = "PENDING";
    static final String ACCEPTED = "ACCEPTED";
    static final String REJECTED = "REJECTED";
    static final double MASS_MEDIA_RADIUS_KM = 500;
    private static final String EMAIL_PATTERN = "[A-Za-z0-9._%+'-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}";

    private final Drive drive;
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, Integer> apiTokens = new LinkedHashMap<>();
    private final Map<Integer, Invite> invites = new LinkedHashMap<>();
    private final List<Sos> sosList = new ArrayList<>();
    private final List<MassMediaSend> massMediaSends = new ArrayList<>();
    private final List<JsonObject> massMedia;
    private final SecureRandom random = new SecureRandom();
    private String baseUrl = "";
    private int nextUserId = 1;
    private int nextInviteId = 1;

    public static class User {
        private final int id;
        private final String email;
        private String firstName;
        private String lastName;
        private String notes;
        private String googleDriveToken;
        private final Set<String> deviceTokens = new LinkedHashSet<>();
        private final List<String[]> videos = new ArrayList<>();
        private Double latitude;
        private Double longitude;
        private long locationTime;

        User(int id, String email, String firstName, String lastName) {
            this.id = id;
            this.email = email;
            this.firstName = firstName;
            this.lastName = lastName;
        }

        public int getId() {
            return id;
        }

        public String getEmail() {
            return email;
        }

        public String getFirstName() {
            return firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public String getName() {
            return (firstName + " " + lastName).trim();
        }

        public String getNotes() {
            return notes;
        }

        public String getGoogleDriveToken() {
            return googleDriveToken;
        }

        public Set<String> getDeviceTokens() {
            return new LinkedHashSet<>(deviceTokens);
        }

        /** Last known location {latitude, longitude}, or null. */
        public double[] getLastLocation() {
            return latitude == null ? null : new double[]{latitude, longitude};
        }
    }

    public static class Invite {
        private final int id;
        private final int inviterId;
        private final String targetEmail;
        private String status = PENDING;
        private boolean viewLocation;

        Invite(int id, int inviterId, String targetEmail) {
            this.id = id;
            this.inviterId = inviterId;
            this.targetEmail = targetEmail;
        }

        public int getId() {
            return id;
        }

        public int getInviterId() {
            return inviterId;
        }

        public String getTargetEmail() {
            return targetEmail;
        }

        public String getStatus() {
            return status;
        }

        public boolean isViewLocation() {
            return viewLocation;
        }
    }

    public static class Sos {
        private final String userEmail;
        private final String folderId;
        private final Double latitude;
        private final Double longitude;
        private final long time;
        private final List<String> sharedWith;

        Sos(String userEmail, String folderId, Double latitude, Double longitude, long time, List<String> sharedWith) {
            this.userEmail = userEmail;
            this.folderId = folderId;
            this.latitude = latitude;
            this.longitude = longitude;
            this.time = time;
            this.sharedWith = sharedWith;
        }

        public String getUserEmail() {
            return userEmail;
        }

        public String getFolderId() {
            return folderId;
        }

        public Double getLatitude() {
            return latitude;
        }

        public Double getLongitude() {
            return longitude;
        }

        public long getTime() {
            return time;
        }

        /** Emails of the watchers the folder was shared with. */
        public List<String> getSharedWith() {
            return Collections.unmodifiableList(sharedWith);
        }
    }

    public static class MassMediaSend {
        private final String userEmail;
        private final String folderId;
        private final List<String> emails;
        private final Double latitude;
        private final Double longitude;
        private final String comment;
        private final boolean force;
        private final long time;

        MassMediaSend(String userEmail, String folderId, List<String> emails, Double latitude, Double longitude,
                      String comment, boolean force, long time) {
            this.userEmail = userEmail;
            this.folderId = folderId;
            this.emails = emails;
            this.latitude = latitude;
            this.longitude = longitude;
            this.comment = comment;
            this.force = force;
            this.time = time;
        }

        public String getUserEmail() {
            return userEmail;
        }

        public String getFolderId() {
            return folderId;
        }

        public List<String> getEmails() {
            return Collections.unmodifiableList(emails);
        }

        public Double getLatitude() {
            return latitude;
        }

        public Double getLongitude() {
            return longitude;
        }

        public String getComment() {
            return comment;
        }

        public boolean isForce() {
            return force;
        }

        public long getTime() {
            return time;
        }
    }

    Backend(Drive drive) {
        this.drive = drive;
        this.massMedia = loadMassMedia();
    }

    synchronized void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    private static List<JsonObject> loadMassMedia() {
        InputStream in = Backend.class.getResourceAsStream("mass_media.json");
        if (in == null) {
            throw new IllegalStateException("stubs/server/mass_media.json is not on the class path");
        }
        try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            JsonObject root = Http.GSON.fromJson(r, JsonObject.class);
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement e : root.getAsJsonArray("outlets")) {
                out.add(e.getAsJsonObject());
            }
            return out;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- helpers

    private static Http.HttpError error(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error", message);
        return new Http.HttpError(Http.Response.json(status, o, Http.GSON_NULLS));
    }

    /** Invite errors: "code" is a string whose first digit the app reads (1 rejected, 2 accepted, 3 pending). */
    private static Http.HttpError inviteError(int status, int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", String.valueOf(code));
        o.addProperty("error_code", code);
        o.addProperty("message", message);
        return new Http.HttpError(Http.Response.json(status, o, Http.GSON_NULLS));
    }

    private static Http.Response ok(JsonElement body) {
        return Http.Response.json(200, body, Http.GSON_NULLS);
    }

    private static JsonObject success() {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        return o;
    }

    private User userByEmail(String email) {
        if (email == null) {
            return null;
        }
        for (User u : users.values()) {
            if (u.email.equalsIgnoreCase(email.trim())) {
                return u;
            }
        }
        return null;
    }

    private User authenticate(Http.Request req) {
        String token = req.bearer();
        Integer id = token == null ? null : apiTokens.get(token);
        if (id == null) {
            throw error(401, "Unauthenticated.");
        }
        return users.get(id);
    }

    private static String required(Http.Request req, String field) {
        String v = req.field(field);
        if (v == null || v.trim().isEmpty()) {
            throw error(422, "The " + field + " field is required.");
        }
        return v.trim();
    }

    private static Double optDouble(String v, String field) {
        if (v == null || v.trim().isEmpty()) {
            return null;
        }
        try {
            return Double.valueOf(v.trim());
        } catch (NumberFormatException e) {
            throw error(422, "The " + field + " must be a number.");
        }
    }

    private static int pathId(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            throw error(404, "Not found.");
        }
    }

    private String avatarUrl(User u) {
        return baseUrl + "avatar/" + u.id + ".png";
    }

    private String newToken() {
        byte[] b = new byte[30];
        random.nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    /** The invite where {@code from} invited {@code to} (by to's email), or null. */
    private Invite inviteFromTo(User from, User to) {
        for (Invite i : invites.values()) {
            if (i.inviterId == from.id && i.targetEmail.equalsIgnoreCase(to.email)) {
                return i;
            }
        }
        return null;
    }

    private void setLocation(User u, Double lat, Double lon) {
        if (lat != null && lon != null) {
            u.latitude = lat;
            u.longitude = lon;
            u.locationTime = System.currentTimeMillis();
        }
    }

    // ---------------------------------------------------------------- JSON shapes

    private JsonObject profileJson(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("email", u.email);
        o.addProperty("name", u.getName());
        o.addProperty("first_name", u.firstName);
        o.addProperty("last_name", u.lastName);
        o.addProperty("notes", u.notes);
        return o;
    }

    /** User as seen by the caller; nested users (inside invites) carry no subscription_invite. */
    private JsonObject userJson(User u, User caller, boolean withSubscription) {
        JsonObject o = profileJson(u);
        o.addProperty("avatar_url", avatarUrl(u));
        Invite subscription = caller == null || caller == u ? null : inviteFromTo(u, caller);
        Invite related = subscription;
        if (related == null && caller != null && caller != u) {
            related = inviteFromTo(caller, u);
        }
        o.addProperty("invite_id", related == null ? 0 : related.id);
        o.add("subscription_invite", withSubscription && subscription != null
                ? inviteJson(subscription, caller) : JsonNull.INSTANCE);
        return o;
    }

    private JsonObject inviteJson(Invite i, User caller) {
        JsonObject o = new JsonObject();
        o.addProperty("id", i.id);
        o.addProperty("status", i.status);
        o.add("user", userJson(users.get(i.inviterId), caller, false));
        User watcher = userByEmail(i.targetEmail);
        o.add("watcher", watcher == null ? JsonNull.INSTANCE : userJson(watcher, caller, false));
        o.addProperty("target_user_email", i.targetEmail);
        o.addProperty("view_location", i.viewLocation);
        return o;
    }

    // ---------------------------------------------------------------- HTTP

    /** Serves avatar/<id>.png and media-logo/<id>.png (no auth, like public image URLs). */
    synchronized Http.Response image(String kind, String file) {
        if (!file.endsWith(".png")) {
            throw error(404, "Not found.");
        }
        int id = pathId(file.substring(0, file.length() - 4));
        if (kind.equals("avatar")) {
            User u = users.get(id);
            if (u == null) {
                throw error(404, "Not found.");
            }
            return new Http.Response(200, "image/png", Png.make(u.email, 128, 128));
        }
        for (JsonObject m : massMedia) {
            if (m.get("id").getAsInt() == id) {
                return new Http.Response(200, "image/png", Png.make(m.get("email").getAsString(), 128, 128));
            }
        }
        throw error(404, "Not found.");
    }

    /** Handles one request under api/ (path without "api/"). */
    synchronized Http.Response handle(Http.Request req, String path) {
        String[] s = path.split("/");
        String m = req.method;
        if (path.equals("session/login-google") && m.equals("POST")) {
            return login(req);
        }
        User me = authenticate(req);
        switch (s[0]) {
            case "user":
                if (s.length == 1 && m.equals("GET")) {
                    User u = userByEmail(req.query("email"));
                    if (u == null) {
                        throw error(404, "User not found.");
                    }
                    return ok(userJson(u, me, true));
                }
                if (s.length >= 2 && s[1].equals("me")) {
                    return handleMe(req, me, s);
                }
                if (s.length == 3 && m.equals("POST")) {
                    User other = users.get(pathId(s[1]));
                    if (other == null) {
                        throw error(404, "User not found.");
                    }
                    if (s[2].equals("view_location")) {
                        return viewLocation(req, me, other);
                    }
                    if (s[2].equals("location")) {
                        return location(me, other);
                    }
                }
                break;
            case "user-image":
                if (s.length == 1 && m.equals("GET")) {
                    User u = userByEmail(req.query("email"));
                    if (u == null) {
                        throw error(404, "User not found.");
                    }
                    JsonObject o = new JsonObject();
                    o.addProperty("url", avatarUrl(u));
                    return ok(o);
                }
                break;
            case "watcher":
                if (s.length == 3 && m.equals("PUT") && (s[2].equals("accept") || s[2].equals("reject"))) {
                    return answerInvite(me, pathId(s[1]), s[2].equals("accept"));
                }
                break;
            case "watchers":
                if (s.length == 2 && m.equals("DELETE")) {
                    return deleteInvite(me, pathId(s[1]));
                }
                break;
            case "sos":
                if (s.length == 1 && m.equals("POST")) {
                    return sos(req, me);
                }
                break;
            case "mass-media":
                if (s.length == 1 && m.equals("GET")) {
                    return massMediaList(req);
                }
                if (s.length == 1 && m.equals("POST")) {
                    return sendToMassMedia(req, me);
                }
                break;
            case "video":
                if (s.length == 1 && (m.equals("PUT") || m.equals("GET"))) {
                    if (m.equals("PUT")) {
                        me.videos.add(new String[]{required(req, "url"), required(req, "session")});
                    }
                    JsonArray arr = new JsonArray();
                    for (String[] v : me.videos) {
                        JsonObject o = new JsonObject();
                        o.addProperty("url", v[0]);
                        o.addProperty("session", v[1]);
                        arr.add(o);
                    }
                    return ok(arr);
                }
                if (s.length == 2 && s[1].equals("sessions") && m.equals("GET")) {
                    return sessions(me);
                }
                break;
            default:
                break;
        }
        throw error(404, "Not found.");
    }

    private Http.Response handleMe(Http.Request req, User me, String[] s) {
        String m = req.method;
        if (s.length == 2 && m.equals("GET")) {
            return ok(profileJson(me));
        }
        if (s.length == 3 && m.equals("POST")) {
            switch (s[2]) {
                case "edit":
                    if (req.field("first_name") != null) {
                        me.firstName = req.field("first_name").trim();
                    }
                    if (req.field("last_name") != null) {
                        me.lastName = req.field("last_name").trim();
                    }
                    if (req.field("notes") != null) {
                        me.notes = req.field("notes");
                    }
                    return ok(profileJson(me));
                case "device_token":
                    me.deviceTokens.add(required(req, "device_token"));
                    return ok(success());
                case "logout":
                    if (req.field("device_token") != null) {
                        me.deviceTokens.remove(req.field("device_token"));
                    }
                    apiTokens.remove(req.bearer());
                    return ok(success());
                case "watcher":
                    return invite(req, me);
                default:
                    break;
            }
        }
        if (s.length >= 3 && s[2].equals("watchers") && m.equals("GET")) {
            JsonArray arr = new JsonArray();
            if (s.length == 3) {
                for (Invite i : invites.values()) {
                    if (i.inviterId == me.id) {
                        arr.add(inviteJson(i, me));
                    }
                }
                return ok(arr);
            }
            if (s.length == 4 && s[3].equals("inbox")) {
                for (Invite i : invites.values()) {
                    if (i.targetEmail.equalsIgnoreCase(me.email)) {
                        arr.add(inviteJson(i, me));
                    }
                }
                return ok(arr);
            }
        }
        throw error(404, "Not found.");
    }

    private Http.Response login(Http.Request req) {
        String token = req.field("token");
        String email = null;
        String name = null;
        // This stub reads an incoming token only if it has the form "idtoken." plus URL-safe
        // Base64 of an email, with an optional second line holding the display name, and it checks
        // no signature. A real Google ID token is a signed JWT, so one from Google sign-in fails
        // here with 401.
        if (token != null && token.startsWith("idtoken.")) {
            try {
                String decoded = new String(Base64.getUrlDecoder().decode(token.substring(8)), StandardCharsets.UTF_8);
                int nl = decoded.indexOf('\n');
                email = (nl < 0 ? decoded : decoded.substring(0, nl)).trim();
                name = nl < 0 ? "" : decoded.substring(nl + 1).trim();
            } catch (IllegalArgumentException e) {
                email = null;
            }
        }
        if (email == null || !email.matches(EMAIL_PATTERN)) {
            throw error(401, "Invalid Google ID token.");
        }
        User u = userByEmail(email);
        if (u == null) {
            int space = name.indexOf(' ');
            String first = space < 0 ? name : name.substring(0, space);
            String last = space < 0 ? "" : name.substring(space + 1).trim();
            u = new User(nextUserId++, email, first, last);
            users.put(u.id, u);
        }
        String driveToken = req.field("google_drive_token");
        if (driveToken != null && !driveToken.isEmpty()) {
            u.googleDriveToken = driveToken;
        }
        if (!name.isEmpty()) {
            drive.setDisplayName(email, name);
        }
        String apiToken = newToken();
        apiTokens.put(apiToken, u.id);
        JsonObject o = new JsonObject();
        o.addProperty("api_token", apiToken);
        o.add("user", userJson(u, u, true));
        return ok(o);
    }

    private Http.Response invite(Http.Request req, User me) {
        String email = req.field("email");
        email = email == null ? "" : email.trim();
        if (!email.matches(EMAIL_PATTERN)) {
            throw inviteError(422, 400, "The email must be a valid email address.");
        }
        if (email.equalsIgnoreCase(me.email)) {
            throw inviteError(422, 410, "You cannot invite yourself.");
        }
        for (Invite i : invites.values()) {
            if (i.inviterId == me.id && i.targetEmail.equalsIgnoreCase(email)) {
                switch (i.status) {
                    case REJECTED:
                        throw inviteError(409, 100, "The watcher rejected your invite.");
                    case ACCEPTED:
                        throw inviteError(409, 200, "The watcher already accepted your invite.");
                    default:
                        throw inviteError(409, 300, "The invitation to this watcher was already sent.");
                }
            }
        }
        Invite i = new Invite(nextInviteId++, me.id, email);
        invites.put(i.id, i);
        JsonObject o = success();
        o.add("invite", inviteJson(i, me));
        return ok(o);
    }

    private Http.Response answerInvite(User me, int id, boolean accept) {
        Invite i = invites.get(id);
        if (i == null) {
            throw error(404, "Invite not found.");
        }
        if (!i.targetEmail.equalsIgnoreCase(me.email)) {
            throw error(403, "Only the invited user can answer this invite.");
        }
        i.status = accept ? ACCEPTED : REJECTED;
        JsonObject o = success();
        o.add("invite", inviteJson(i, me));
        return ok(o);
    }

    private Http.Response deleteInvite(User me, int id) {
        Invite i = invites.get(id);
        if (i == null) {
            throw error(404, "Invite not found.");
        }
        if (i.inviterId != me.id && !i.targetEmail.equalsIgnoreCase(me.email)) {
            throw error(403, "This invite is not yours.");
        }
        invites.remove(id);
        return ok(success());
    }

    private Http.Response viewLocation(Http.Request req, User me, User other) {
        String allow = required(req, "allow");
        if (!allow.equals("0") && !allow.equals("1")) {
            throw error(422, "The allow field must be 0 or 1.");
        }
        Invite i = inviteFromTo(me, other);
        if (i == null) {
            i = inviteFromTo(other, me);
        }
        if (i == null) {
            throw error(404, "No relation with this user.");
        }
        i.viewLocation = allow.equals("1");
        JsonObject o = success();
        o.addProperty("view_location", i.viewLocation);
        return ok(o);
    }

    private Http.Response location(User me, User other) {
        Invite i = inviteFromTo(other, me);
        if (i == null || !ACCEPTED.equals(i.status) || !i.viewLocation) {
            throw error(403, "This user does not share their location with you.");
        }
        if (other.latitude == null) {
            throw error(404, "No known location.");
        }
        JsonObject o = new JsonObject();
        o.addProperty("latitude", other.latitude);
        o.addProperty("longitude", other.longitude);
        o.addProperty("updated_at", Instant.ofEpochMilli(other.locationTime).toString());
        return ok(o);
    }

    /** The caller's Drive folder of that id, reached through their stored google_drive_token. */
    private Drive.DriveFile callersFolder(User me, String folderId) {
        String driveEmail = Drive.emailFromToken(me.googleDriveToken);
        Drive.DriveFile f = driveEmail == null ? null : drive.ownedFile(driveEmail, folderId);
        if (f == null) {
            throw error(404, "Folder not found in your Google Drive.");
        }
        return f;
    }

    private Http.Response sos(Http.Request req, User me) {
        String folderId = required(req, "folder_id");
        Double lat = optDouble(req.field("latitude"), "latitude");
        Double lon = optDouble(req.field("longitude"), "longitude");
        Drive.DriveFile folder = callersFolder(me, folderId);
        List<String> shared = new ArrayList<>();
        for (Invite i : invites.values()) {
            if (i.inviterId != me.id || !ACCEPTED.equals(i.status)) {
                continue;
            }
            User watcher = userByEmail(i.targetEmail);
            if (watcher != null) {
                drive.shareWithUser(folder.getId(), watcher.email, "reader");
                shared.add(watcher.email);
            }
        }
        drive.setAppProperty(folder.getId(), "sos_is_sent", "1");
        setLocation(me, lat, lon);
        sosList.add(new Sos(me.email, folderId, lat, lon, System.currentTimeMillis(), shared));
        JsonObject o = success();
        o.addProperty("notified", shared.size());
        return ok(o);
    }

    private static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private Http.Response massMediaList(Http.Request req) {
        Double lat = optDouble(req.query("latitude"), "latitude");
        Double lon = optDouble(req.query("longitude"), "longitude");
        JsonArray arr = new JsonArray();
        for (JsonObject m : massMedia) {
            boolean global = !m.has("latitude") || !m.has("longitude");
            if (!global) {
                if (lat == null || lon == null || distanceKm(lat, lon,
                        m.get("latitude").getAsDouble(), m.get("longitude").getAsDouble()) > MASS_MEDIA_RADIUS_KM) {
                    continue;
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", m.get("id").getAsInt());
            o.addProperty("email", m.get("email").getAsString());
            o.addProperty("name", m.get("name").getAsString());
            o.addProperty("url", m.get("url").getAsString());
            o.addProperty("url_en", m.get("url_en").getAsString());
            o.addProperty("avatar_url", baseUrl + "media-logo/" + m.get("id").getAsInt() + ".png");
            o.addProperty("is_mandatory", m.get("is_mandatory").getAsInt());
            arr.add(o);
        }
        return ok(arr);
    }

    private Http.Response sendToMassMedia(Http.Request req, User me) {
        String folderId = required(req, "folder_id");
        List<String> emails = new ArrayList<>();
        for (String e : req.fields("emails[]")) {
            if (!e.trim().isEmpty()) {
                emails.add(e.trim());
            }
        }
        if (emails.isEmpty()) {
            throw error(422, "The emails field is required.");
        }
        Double lat = optDouble(req.field("latitude"), "latitude");
        Double lon = optDouble(req.field("longitude"), "longitude");
        String comment = req.field("comment");
        boolean force = "true".equalsIgnoreCase(req.field("force")) || "1".equals(req.field("force"));
        if ((lat == null || lon == null) && (comment == null || comment.trim().isEmpty())) {
            throw error(422, "Either latitude and longitude or a comment is required.");
        }
        Drive.DriveFile folder = callersFolder(me, folderId);
        drive.setAppProperty(folder.getId(), "sent_to_mass_media", "1");
        setLocation(me, lat, lon);
        massMediaSends.add(new MassMediaSend(me.email, folderId, emails, lat, lon, comment, force,
                System.currentTimeMillis()));
        return ok(success());
    }

    private Http.Response sessions(User me) {
        JsonArray arr = new JsonArray();
        for (Drive.DriveFile f : drive.sharedWith(me.email)) {
            if (!f.isFolder()) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("folder_id", f.getId());
            o.addProperty("folder_name", f.getName());
            o.addProperty("owner_email", f.getOwnerEmail());
            // the same under DriveVideoFolder's field names, which Gson maps without annotations
            o.addProperty("driveID", f.getId());
            o.addProperty("folderName", f.getName());
            o.addProperty("ownerEmail", f.getOwnerEmail());
            User owner = userByEmail(f.getOwnerEmail());
            if (owner != null) {
                o.addProperty("ownerName", owner.getName());
            }
            arr.add(o);
        }
        return ok(arr);
    }

    // ---------------------------------------------------------------- for tests

    public synchronized List<User> getUsers() {
        return new ArrayList<>(users.values());
    }

    public synchronized User getUser(String email) {
        return userByEmail(email);
    }

    public synchronized List<Invite> getInvites() {
        return new ArrayList<>(invites.values());
    }

    public synchronized List<Sos> getSosList() {
        return new ArrayList<>(sosList);
    }

    public synchronized List<MassMediaSend> getMassMediaSends() {
        return new ArrayList<>(massMediaSends);
    }

    /** Device tokens registered by the user of that email (empty if none). */
    public synchronized Set<String> getDeviceTokens(String email) {
        User u = userByEmail(email);
        return u == null ? Collections.<String>emptySet() : u.getDeviceTokens();
    }
}
