// Stand-in for the Google Drive v3 REST API (the subset the app calls through the Drive client and
// its alt=media download links), because Google Drive can't be had here. Files live in memory.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * In-memory Drive accounts, files, permissions and content, with the HTTP handlers for
 * {@code drive/v3/...} and {@code upload/drive/v3/...}. Methods are synchronized on this object.
 */
public class Drive {

    public static final String FOLDER_MIME = "application/vnd.google-apps.folder";
    /**
     * A fixed 15 GiB limit is reported for every account, and create never checks it, so uploads
     * never fail for lack of space as they would on Drive with storageQuotaExceeded.
     */
    static final long QUOTA_LIMIT = 15L * 1024 * 1024 * 1024;

    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, DriveFile> files = new LinkedHashMap<>();
    private final Map<String, Upload> uploads = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private String baseUrl = "";
    private long lastTime;

    /** One Drive file or folder. Fields are read through getters; the server changes them. */
    public static class DriveFile {
        private final String id;
        private String name;
        private String mimeType;
        private final String ownerEmail;
        private final List<String> parents = new ArrayList<>();
        private final Map<String, String> appProperties = new LinkedHashMap<>();
        private final Map<String, String> properties = new LinkedHashMap<>();
        private final List<Permission> permissions = new ArrayList<>();
        private String description;
        private boolean trashed;
        private byte[] content;
        private final long createdTime;
        private long modifiedTime;
        private final boolean root;

        DriveFile(String id, String name, String mimeType, String ownerEmail, long time, boolean root) {
            this.id = id;
            this.name = name;
            this.mimeType = mimeType;
            this.ownerEmail = ownerEmail;
            this.createdTime = time;
            this.modifiedTime = time;
            this.root = root;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getMimeType() {
            return mimeType;
        }

        public String getOwnerEmail() {
            return ownerEmail;
        }

        public List<String> getParents() {
            return new ArrayList<>(parents);
        }

        public Map<String, String> getAppProperties() {
            return new LinkedHashMap<>(appProperties);
        }

        public Map<String, String> getProperties() {
            return new LinkedHashMap<>(properties);
        }

        public List<Permission> getPermissions() {
            return new ArrayList<>(permissions);
        }

        public boolean isTrashed() {
            return trashed;
        }

        public boolean isFolder() {
            return FOLDER_MIME.equals(mimeType);
        }

        public long getSize() {
            return content == null ? 0 : content.length;
        }

        boolean hasThumbnail() {
            // Only image and video files get thumbnails here, whereas Drive also makes them for
            // other types such as PDFs and Google Docs.
            return content != null && mimeType != null
                    && (mimeType.startsWith("video/") || mimeType.startsWith("image/"));
        }
    }

    /** A permission on a file: type "user" (with emailAddress) or "anyone". */
    public static class Permission {
        private final String id;
        private final String type;
        private String role;
        private final String emailAddress;

        Permission(String id, String type, String role, String emailAddress) {
            this.id = id;
            this.type = type;
            this.role = role;
            this.emailAddress = emailAddress;
        }

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getRole() {
            return role;
        }

        public String getEmailAddress() {
            return emailAddress;
        }
    }

    private static class Account {
        final String email;
        String displayName;
        final String rootId;
        final String permissionId;

        Account(String email, String displayName, String rootId, String permissionId) {
            this.email = email;
            this.displayName = displayName;
            this.rootId = rootId;
            this.permissionId = permissionId;
        }
    }

    private static class Upload {
        final String ownerEmail;
        final JsonObject metadata;
        final String mimeType;
        final long total;
        final ByteArrayOutputStream received = new ByteArrayOutputStream();

        Upload(String ownerEmail, JsonObject metadata, String mimeType, long total) {
            this.ownerEmail = ownerEmail;
            this.metadata = metadata;
            this.mimeType = mimeType;
            this.total = total;
        }
    }

    synchronized void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    // ---------------------------------------------------------------- accounts and tokens

    /** The account email a Drive credential names ({@code oauth.<b64>} or {@code authcode.<b64>}), or null. */
    static String emailFromToken(String token) {
        // Any token of the form prefix plus base64url email is accepted for that email, and the
        // account is made on first use; Drive instead checks OAuth access tokens with Google's
        // authorization server.
        if (token == null) {
            return null;
        }
        String b64;
        if (token.startsWith("oauth.")) {
            b64 = token.substring(6);
        } else if (token.startsWith("authcode.")) {
            b64 = token.substring(9);
        } else {
            return null;
        }
        try {
            String email = new String(Base64.getUrlDecoder().decode(b64), StandardCharsets.UTF_8).trim();
            return email.matches("[^@\\s]+@[^@\\s]+") ? email : null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private Account account(String email) {
        String key = email.toLowerCase(Locale.ROOT);
        Account a = accounts.get(key);
        if (a == null) {
            String rootId = newId();
            a = new Account(email, email.substring(0, email.indexOf('@')), rootId,
                    String.valueOf(10000000000L + Math.abs(random.nextLong() % 89999999999L)));
            accounts.put(key, a);
            DriveFile root = new DriveFile(rootId, "My Drive", FOLDER_MIME, email, now(), true);
            files.put(rootId, root);
        }
        return a;
    }

    /** Sets the name Drive shows for the account (the backend passes the Google display name). */
    public synchronized void setDisplayName(String email, String displayName) {
        if (displayName != null && !displayName.isEmpty()) {
            account(email).displayName = displayName;
        }
    }

    private Account authenticate(Http.Request req) {
        String email = emailFromToken(req.bearer());
        if (email == null) {
            throw new Http.HttpError(Http.Response.googleError(401, "authError", "Invalid Credentials"));
        }
        return account(email);
    }

    private String newId() {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_";
        StringBuilder sb = new StringBuilder("1");
        for (int i = 0; i < 32; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }

    private long now() {
        long t = System.currentTimeMillis();
        lastTime = t > lastTime ? t : lastTime + 1;
        return lastTime;
    }

    // ---------------------------------------------------------------- access

    private static int roleRank(String role) {
        if (role == null) {
            return 0;
        }
        switch (role) {
            case "owner":
                return 4;
            case "organizer":
            case "fileOrganizer":
            case "writer":
                return 3;
            case "commenter":
                return 2;
            case "reader":
                return 1;
            default:
                return 0;
        }
    }

    /** Highest role the account has on the file, directly or from an ancestor; anyone-links count if asked. */
    private int access(Account a, DriveFile f, boolean withAnyone) {
        int best = 0;
        Set<String> seen = new HashSet<>();
        DriveFile cur = f;
        while (cur != null && seen.add(cur.id)) {
            if (cur.ownerEmail.equalsIgnoreCase(a.email)) {
                return 4;
            }
            for (Permission p : cur.permissions) {
                boolean mine = "user".equals(p.type) && p.emailAddress != null
                        && p.emailAddress.equalsIgnoreCase(a.email);
                if (mine || (withAnyone && "anyone".equals(p.type))) {
                    best = Math.max(best, roleRank(p.role));
                }
            }
            cur = cur.parents.isEmpty() ? null : files.get(cur.parents.get(0));
        }
        return best;
    }

    private boolean sharedWithMe(Account a, DriveFile f) {
        if (f.ownerEmail.equalsIgnoreCase(a.email)) {
            return false;
        }
        for (Permission p : f.permissions) {
            if ("user".equals(p.type) && p.emailAddress != null && p.emailAddress.equalsIgnoreCase(a.email)) {
                return true;
            }
        }
        return false;
    }

    private DriveFile fileFor(Account a, String id, boolean write) {
        DriveFile f = "root".equals(id) ? files.get(a.rootId) : files.get(id);
        if (f == null || access(a, f, true) == 0) {
            throw notFound(id);
        }
        if (write && access(a, f, true) < 3) {
            throw new Http.HttpError(Http.Response.googleError(403, "insufficientFilePermissions",
                    "The user does not have sufficient permissions for this file."));
        }
        return f;
    }

    private static Http.HttpError notFound(String id) {
        return new Http.HttpError(Http.Response.googleError(404, "notFound", "File not found: " + id + "."));
    }

    private static Http.HttpError badRequest(String message) {
        return new Http.HttpError(Http.Response.googleError(400, "invalid", message));
    }

    // ---------------------------------------------------------------- JSON

    private JsonObject userJson(Account a, Account caller) {
        JsonObject u = new JsonObject();
        u.addProperty("kind", "drive#user");
        u.addProperty("displayName", a.displayName);
        u.addProperty("emailAddress", a.email);
        u.addProperty("me", caller != null && a == caller);
        u.addProperty("permissionId", a.permissionId);
        return u;
    }

    private JsonObject permissionJson(Permission p) {
        JsonObject o = new JsonObject();
        o.addProperty("kind", "drive#permission");
        o.addProperty("id", p.id);
        o.addProperty("type", p.type);
        o.addProperty("role", p.role);
        if (p.emailAddress != null) {
            o.addProperty("emailAddress", p.emailAddress);
            o.addProperty("displayName", account(p.emailAddress).displayName);
        } else if ("anyone".equals(p.type)) {
            o.addProperty("allowFileDiscovery", false);
        }
        return o;
    }

    private static JsonObject mapJson(Map<String, String> map) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, String> e : map.entrySet()) {
            o.addProperty(e.getKey(), e.getValue());
        }
        return o;
    }

    private JsonObject fileJson(DriveFile f, Account caller) {
        // The fields query parameter is ignored and every response carries all properties; Drive
        // v3 returns only id, name, mimeType and kind unless fields asks for more.
        JsonObject o = new JsonObject();
        o.addProperty("kind", "drive#file");
        o.addProperty("id", f.id);
        o.addProperty("name", f.name);
        o.addProperty("mimeType", f.mimeType);
        if (!f.parents.isEmpty()) {
            JsonArray parents = new JsonArray();
            for (String p : f.parents) {
                parents.add(p);
            }
            o.add("parents", parents);
        }
        if (f.description != null) {
            o.addProperty("description", f.description);
        }
        o.addProperty("trashed", f.trashed);
        o.addProperty("createdTime", Instant.ofEpochMilli(f.createdTime).toString());
        o.addProperty("modifiedTime", Instant.ofEpochMilli(f.modifiedTime).toString());
        if (!f.isFolder()) {
            o.addProperty("size", String.valueOf(f.getSize()));
        }
        Account owner = account(f.ownerEmail);
        JsonArray owners = new JsonArray();
        owners.add(userJson(owner, caller));
        o.add("owners", owners);
        o.addProperty("ownedByMe", owner == caller);
        o.addProperty("shared", !f.permissions.isEmpty());
        if (owner != caller && sharedWithMe(caller, f)) {
            o.add("sharingUser", userJson(owner, caller));
        }
        if (!f.appProperties.isEmpty()) {
            o.add("appProperties", mapJson(f.appProperties));
        }
        if (!f.properties.isEmpty()) {
            o.add("properties", mapJson(f.properties));
        }
        o.addProperty("webViewLink", f.isFolder()
                ? baseUrl + "drive/folders/" + f.id
                : baseUrl + "file/d/" + f.id + "/view");
        o.addProperty("hasThumbnail", f.hasThumbnail());
        if (f.hasThumbnail()) {
            o.addProperty("thumbnailLink", baseUrl + "thumbnail/" + f.id);
        }
        if (access(caller, f, true) >= 3) {
            JsonArray perms = new JsonArray();
            JsonObject ownerPerm = permissionJson(new Permission(owner.permissionId, "user", "owner", owner.email));
            perms.add(ownerPerm);
            for (Permission p : f.permissions) {
                perms.add(permissionJson(p));
            }
            o.add("permissions", perms);
        }
        return o;
    }

    // ---------------------------------------------------------------- HTTP

    /** Handles drive/v3/..., upload/drive/v3/... and thumbnail/... (path without the leading slash). */
    synchronized Http.Response handle(Http.Request req, String path) {
        String[] seg = path.split("/");
        if (seg[0].equals("thumbnail") && seg.length == 2) {
            DriveFile f = files.get(seg[1]);
            if (f == null || !f.hasThumbnail()) {
                throw notFound(seg[1]);
            }
            // The thumbnail is a fixed 160 by 120 PNG built from the file id, not a rendering of
            // the file's content.
            return new Http.Response(200, "image/png", Png.make(f.id, 160, 120));
        }
        if (seg[0].equals("upload")) {
            // Only new files can be uploaded; a media upload to an existing file id, which Drive
            // accepts on this path, falls through to 404.
            if (seg.length == 4 && seg[1].equals("drive") && seg[2].equals("v3") && seg[3].equals("files")) {
                Account a = authenticate(req);
                if (req.method.equals("POST")) {
                    return startUpload(req, a);
                }
                if (req.method.equals("PUT") && req.query("upload_id") != null) {
                    return continueUpload(req, a);
                }
            }
            throw notFoundPath();
        }
        // drive/v3/...
        if (seg.length < 3 || !seg[1].equals("v3")) {
            throw notFoundPath();
        }
        Account a = authenticate(req);
        String m = req.method;
        if (seg[2].equals("about") && seg.length == 3 && m.equals("GET")) {
            return about(a);
        }
        if (!seg[2].equals("files")) {
            throw notFoundPath();
        }
        if (seg.length == 3) {
            if (m.equals("GET")) {
                return list(req, a);
            }
            if (m.equals("POST")) {
                DriveFile f = create(a, req.jsonBody(), null, null);
                return Http.Response.json(200, fileJson(f, a), Http.GSON);
            }
        } else if (seg.length == 4) {
            if (m.equals("GET")) {
                DriveFile f = fileFor(a, seg[3], false);
                if ("media".equals(req.query("alt"))) {
                    if (f.content == null) {
                        throw new Http.HttpError(Http.Response.googleError(403, "fileNotDownloadable",
                                "Only files with binary content can be downloaded."));
                    }
                    return new Http.Response(200, f.mimeType, f.content);
                }
                return Http.Response.json(200, fileJson(f, a), Http.GSON);
            }
            if (m.equals("PATCH")) {
                DriveFile f = fileFor(a, seg[3], true);
                update(f, req.jsonBody());
                return Http.Response.json(200, fileJson(f, a), Http.GSON);
            }
        } else if (seg[4].equals("permissions")) {
            if (seg.length == 5 && m.equals("POST")) {
                DriveFile f = fileFor(a, seg[3], true);
                return Http.Response.json(200, permissionJson(addPermission(f, req.jsonBody())), Http.GSON);
            }
            if (seg.length == 6 && m.equals("DELETE")) {
                DriveFile f = fileFor(a, seg[3], true);
                deletePermission(f, seg[5]);
                return Http.Response.empty(204);
            }
        }
        // Endpoints not matched above, such as deleting or copying a file or listing permissions,
        // give 404 here, unlike Drive, which serves them.
        throw notFoundPath();
    }

    private static Http.HttpError notFoundPath() {
        return new Http.HttpError(Http.Response.googleError(404, "notFound", "Not Found"));
    }

    private Http.Response about(Account a) {
        long usage = 0;
        for (DriveFile f : files.values()) {
            if (f.ownerEmail.equalsIgnoreCase(a.email)) {
                usage += f.getSize();
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("kind", "drive#about");
        o.add("user", userJson(a, a));
        JsonObject q = new JsonObject();
        q.addProperty("limit", String.valueOf(QUOTA_LIMIT));
        q.addProperty("usage", String.valueOf(usage));
        q.addProperty("usageInDrive", String.valueOf(usage));
        // Trash usage is always reported as zero while trashed files still count in usage. Drive
        // v3 also rejects about.get without a fields parameter, which this stub does not require.
        q.addProperty("usageInDriveTrash", "0");
        o.add("storageQuota", q);
        return Http.Response.json(200, o, Http.GSON);
    }

    private Http.Response list(Http.Request req, Account a) {
        String q = req.query("q");
        DriveQuery.Cond cond = q == null || q.trim().isEmpty() ? null : parseQuery(q, a);
        List<DriveFile> out = new ArrayList<>();
        for (DriveFile f : files.values()) {
            if (f.root || access(a, f, false) == 0) {
                continue;
            }
            if (cond == null || cond.test(f)) {
                out.add(f);
            }
        }
        String orderBy = req.query("orderBy");
        if (orderBy != null && !orderBy.trim().isEmpty()) {
            out.sort(comparator(orderBy));
        }
        int pageSize = 100;
        if (req.query("pageSize") != null) {
            try {
                pageSize = Integer.parseInt(req.query("pageSize"));
            } catch (NumberFormatException e) {
                throw badRequest("Invalid value for pageSize");
            }
            if (pageSize < 1 || pageSize > 1000) {
                throw badRequest("Invalid value for pageSize");
            }
        }
        int offset = 0;
        String token = req.query("pageToken");
        if (token != null && !token.isEmpty()) {
            try {
                offset = Integer.parseInt(new String(Base64.getUrlDecoder().decode(token), StandardCharsets.UTF_8));
            } catch (RuntimeException e) {
                throw badRequest("Invalid Value");
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("kind", "drive#fileList");
        int end = Math.min(out.size(), offset + pageSize);
        if (end < out.size()) {
            o.addProperty("nextPageToken", Base64.getUrlEncoder().withoutPadding()
                    .encodeToString(String.valueOf(end).getBytes(StandardCharsets.UTF_8)));
        }
        o.addProperty("incompleteSearch", false);
        JsonArray arr = new JsonArray();
        for (int i = offset; i < end; i++) {
            arr.add(fileJson(out.get(i), a));
        }
        o.add("files", arr);
        return Http.Response.json(200, o, Http.GSON);
    }

    private DriveQuery.Cond parseQuery(String q, final Account a) {
        try {
            return DriveQuery.parse(q, new DriveQuery.Context() {
                @Override
                public boolean inParents(DriveFile f, String id) {
                    String parent = "root".equals(id) ? a.rootId : id;
                    return f.parents.contains(parent);
                }

                @Override
                public boolean inOwners(DriveFile f, String email) {
                    return f.ownerEmail.equalsIgnoreCase(email);
                }

                @Override
                public boolean sharedWithMe(DriveFile f) {
                    return Drive.this.sharedWithMe(a, f);
                }
            });
        } catch (IllegalArgumentException e) {
            throw badRequest("Invalid Value");
        }
    }

    private static Comparator<DriveFile> comparator(String orderBy) {
        Comparator<DriveFile> result = null;
        for (String part : orderBy.split(",")) {
            String[] words = part.trim().split("\\s+");
            Comparator<DriveFile> c;
            switch (words[0]) {
                case "name":
                // name_natural uses the same plain string order as name, without the natural
                // number ordering Drive applies.
                case "name_natural":
                    c = Comparator.comparing(f -> f.name);
                    break;
                case "folder":
                    c = Comparator.comparing(f -> !f.isFolder());
                    break;
                case "createdTime":
                    c = Comparator.comparingLong(f -> f.createdTime);
                    break;
                case "modifiedTime":
                    c = Comparator.comparingLong(f -> f.modifiedTime);
                    break;
                // Only four sort keys are known; other keys Drive accepts, such as quotaBytesUsed,
                // starred or viewedByMeTime, give 400 here.
                default:
                    throw badRequest("Invalid Value");
            }
            if (words.length > 1) {
                if (words[1].equalsIgnoreCase("desc")) {
                    c = c.reversed();
                } else if (!words[1].equalsIgnoreCase("asc")) {
                    throw badRequest("Invalid Value");
                }
            }
            result = result == null ? c : result.thenComparing(c);
        }
        return result;
    }

    private DriveFile create(Account a, JsonObject meta, String mediaType, byte[] content) {
        String name = str(meta, "name");
        String mime = str(meta, "mimeType");
        if (mime == null) {
            mime = mediaType != null ? mediaType : "application/octet-stream";
        }
        List<String> parents = new ArrayList<>();
        if (meta.has("parents") && meta.get("parents").isJsonArray()) {
            for (JsonElement e : meta.getAsJsonArray("parents")) {
                DriveFile parent = fileFor(a, e.getAsString(), true);
                if (!parent.isFolder()) {
                    throw badRequest("The specified parent is not a folder.");
                }
                parents.add(parent.id);
            }
        }
        if (parents.isEmpty()) {
            parents.add(a.rootId);
        }
        DriveFile f = new DriveFile(newId(), name != null ? name : "Untitled", mime, a.email, now(), false);
        f.parents.addAll(parents);
        f.description = str(meta, "description");
        mergeMap(f.appProperties, meta, "appProperties");
        mergeMap(f.properties, meta, "properties");
        if (!FOLDER_MIME.equals(mime)) {
            f.content = content != null ? content : new byte[0];
        }
        files.put(f.id, f);
        return f;
    }

    private void update(DriveFile f, JsonObject meta) {
        // The addParents and removeParents query parameters that Drive's files.update takes are
        // ignored, so a file's parents never change after creation.
        if (str(meta, "name") != null) {
            f.name = str(meta, "name");
        }
        if (str(meta, "mimeType") != null && !f.isFolder()) {
            f.mimeType = str(meta, "mimeType");
        }
        if (meta.has("description")) {
            f.description = str(meta, "description");
        }
        if (meta.has("trashed") && meta.get("trashed").isJsonPrimitive()) {
            // Trashing a folder marks only that folder; Drive also trashes the descendants the
            // user owns.
            f.trashed = meta.get("trashed").getAsBoolean();
        }
        mergeMap(f.appProperties, meta, "appProperties");
        mergeMap(f.properties, meta, "properties");
        f.modifiedTime = now();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** Merges a JSON map into the file's map; a null value removes the key. */
    private static void mergeMap(Map<String, String> target, JsonObject meta, String key) {
        JsonElement e = meta.get(key);
        if (e == null || !e.isJsonObject()) {
            return;
        }
        for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
            if (entry.getValue().isJsonNull()) {
                target.remove(entry.getKey());
            } else {
                target.put(entry.getKey(), entry.getValue().getAsString());
            }
        }
    }

    private Permission addPermission(DriveFile f, JsonObject body) {
        String type = str(body, "type");
        String role = str(body, "role");
        // The owner role is always refused here, while Drive allows it together with
        // transferOwnership=true.
        if (role == null || roleRank(role) == 0 || roleRank(role) == 4) {
            throw badRequest("Invalid role");
        }
        if ("anyone".equals(type)) {
            return putPermission(f, "anyoneWithLink", "anyone", role, null);
        }
        if ("user".equals(type) || "group".equals(type)) {
            String email = str(body, "emailAddress");
            if (email == null || !email.matches("[^@\\s]+@[^@\\s]+")) {
                throw badRequest("Bad Request. User message: \"An emailAddress is required for user permissions.\"");
            }
            if (email.equalsIgnoreCase(f.ownerEmail)) {
                return new Permission(account(f.ownerEmail).permissionId, "user", "owner", f.ownerEmail);
            }
            return putPermission(f, account(email).permissionId, type, role, account(email).email);
        }
        // Permission types other than user, group and anyone, such as domain, which Drive accepts,
        // give 400 here.
        throw badRequest("Invalid permission type");
    }

    private Permission putPermission(DriveFile f, String id, String type, String role, String email) {
        for (Permission p : f.permissions) {
            if (p.id.equals(id)) {
                p.role = role;
                return p;
            }
        }
        Permission p = new Permission(id, type, role, email);
        f.permissions.add(p);
        return p;
    }

    private void deletePermission(DriveFile f, String permissionId) {
        if (permissionId.equals(account(f.ownerEmail).permissionId)) {
            throw new Http.HttpError(Http.Response.googleError(403, "cannotRemoveOwner",
                    "The owner of a file cannot be removed."));
        }
        for (Permission p : f.permissions) {
            if (p.id.equals(permissionId)) {
                f.permissions.remove(p);
                return;
            }
        }
        throw new Http.HttpError(Http.Response.googleError(404, "notFound", "Permission not found: " + permissionId + "."));
    }

    // ---------------------------------------------------------------- uploads

    private Http.Response startUpload(Http.Request req, Account a) {
        String type = req.query("uploadType");
        if ("multipart".equals(type)) {
            List<Multipart.Part> parts = Multipart.parse(req.contentType(), req.body);
            if (parts == null || parts.size() != 2) {
                throw badRequest("Multipart upload needs a metadata part and a media part.");
            }
            JsonObject meta;
            try {
                meta = Http.GSON.fromJson(new String(parts.get(0).body, StandardCharsets.UTF_8), JsonObject.class);
            } catch (RuntimeException e) {
                throw badRequest("Invalid metadata part.");
            }
            DriveFile f = create(a, meta != null ? meta : new JsonObject(), mediaType(parts.get(1).contentType), parts.get(1).body);
            return Http.Response.json(200, fileJson(f, a), Http.GSON);
        }
        if ("media".equals(type)) {
            DriveFile f = create(a, new JsonObject(), mediaType(req.contentType()), req.body);
            return Http.Response.json(200, fileJson(f, a), Http.GSON);
        }
        if ("resumable".equals(type)) {
            long total = -1;
            String len = req.header("X-Upload-Content-Length");
            if (len != null) {
                try {
                    total = Long.parseLong(len.trim());
                } catch (NumberFormatException e) {
                    throw badRequest("Invalid X-Upload-Content-Length");
                }
            }
            String id = newId();
            uploads.put(id, new Upload(a.email, req.jsonBody(), req.header("X-Upload-Content-Type"), total));
            return Http.Response.empty(200).header("Location",
                    baseUrl + "upload/drive/v3/files?uploadType=resumable&upload_id=" + id);
        }
        throw badRequest("Invalid uploadType");
    }

    private static String mediaType(String contentType) {
        return contentType == null || contentType.isEmpty() ? null : contentType.split(";")[0].trim();
    }

    private Http.Response continueUpload(Http.Request req, Account a) {
        String id = req.query("upload_id");
        Upload u = uploads.get(id);
        if (u == null || !u.ownerEmail.equalsIgnoreCase(a.email)) {
            throw notFoundPath();
        }
        long total = u.total;
        long start = 0;
        String range = req.header("Content-Range");
        if (range != null) {
            // "bytes a-b/total", "bytes a-b/*" or "bytes */total"
            String r = range.trim();
            if (r.startsWith("bytes ")) {
                r = r.substring(6).trim();
            }
            int slash = r.indexOf('/');
            if (slash < 0) {
                throw badRequest("Invalid Content-Range");
            }
            String span = r.substring(0, slash);
            String tot = r.substring(slash + 1);
            if (!tot.equals("*")) {
                total = Long.parseLong(tot);
            }
            if (!span.equals("*")) {
                start = Long.parseLong(span.substring(0, span.indexOf('-')));
            } else {
                start = u.received.size();
            }
        } else {
            total = u.received.size() + req.body.length;
        }
        if (start != u.received.size()) {
            throw badRequest("Content-Range does not continue the upload.");
        }
        u.received.write(req.body, 0, req.body.length);
        if (total >= 0 && u.received.size() >= total) {
            uploads.remove(id);
            String mime = u.mimeType != null ? u.mimeType : mediaType(req.contentType());
            DriveFile f = create(a, u.metadata, mime, u.received.toByteArray());
            return Http.Response.json(200, fileJson(f, a), Http.GSON);
        }
        Http.Response r = Http.Response.empty(308);
        if (u.received.size() > 0) {
            r.header("Range", "bytes=0-" + (u.received.size() - 1));
        }
        return r;
    }

    // ---------------------------------------------------------------- used by the backend and tests

    /** The file of that id if the account owns it, else null. */
    public synchronized DriveFile ownedFile(String email, String id) {
        DriveFile f = files.get(id);
        return f != null && f.ownerEmail.equalsIgnoreCase(email) ? f : null;
    }

    /** Gives the user a permission (reader, writer...) on the file, as permissions.create does. */
    public synchronized Permission shareWithUser(String fileId, String email, String role) {
        DriveFile f = files.get(fileId);
        if (f == null) {
            return null;
        }
        JsonObject body = new JsonObject();
        body.addProperty("type", "user");
        body.addProperty("role", role);
        body.addProperty("emailAddress", email);
        return addPermission(f, body);
    }

    /** Sets one appProperties entry, as files.update does. */
    public synchronized void setAppProperty(String fileId, String key, String value) {
        DriveFile f = files.get(fileId);
        if (f != null) {
            f.appProperties.put(key, value);
            f.modifiedTime = now();
        }
    }

    public synchronized DriveFile getFile(String id) {
        return files.get(id);
    }

    public synchronized byte[] getContent(String id) {
        DriveFile f = files.get(id);
        return f == null || f.content == null ? null : f.content.clone();
    }

    /** Root folder id of the account (created on first use). */
    public synchronized String rootId(String email) {
        return account(email).rootId;
    }

    /** Files the account owns, without its root folder, oldest first. */
    public synchronized List<DriveFile> filesOwnedBy(String email) {
        List<DriveFile> out = new ArrayList<>();
        for (DriveFile f : files.values()) {
            if (!f.root && f.ownerEmail.equalsIgnoreCase(email)) {
                out.add(f);
            }
        }
        return out;
    }

    /** Files of that name the account owns. */
    public synchronized List<DriveFile> findByName(String ownerEmail, String name) {
        List<DriveFile> out = new ArrayList<>();
        for (DriveFile f : filesOwnedBy(ownerEmail)) {
            if (f.name.equals(name)) {
                out.add(f);
            }
        }
        return out;
    }

    /** Files whose parents include the folder. */
    public synchronized List<DriveFile> children(String folderId) {
        List<DriveFile> out = new ArrayList<>();
        for (DriveFile f : files.values()) {
            if (f.parents.contains(folderId)) {
                out.add(f);
            }
        }
        return out;
    }

    /** Files in the account's "Shared with me" (a user permission, not the owner). */
    public synchronized List<DriveFile> sharedWith(String email) {
        Account a = account(email);
        List<DriveFile> out = new ArrayList<>();
        for (DriveFile f : files.values()) {
            if (sharedWithMe(a, f)) {
                out.add(f);
            }
        }
        return Collections.unmodifiableList(out);
    }
}
