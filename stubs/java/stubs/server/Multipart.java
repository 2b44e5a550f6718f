// Stand-in for Google Drive's multipart upload endpoint (its body parsing), because Google Drive
// can't be had here: splits a multipart/related body into its parts.
package stubs.server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class Multipart {

    static final class Part {
        final String contentType;
        final byte[] body;

        Part(String contentType, byte[] body) {
            this.contentType = contentType;
            this.body = body;
        }
    }

    private Multipart() {
    }

    /** The parts of a multipart body, or null when it is not one. */
    static List<Part> parse(String contentType, byte[] body) {
        String boundary = null;
        for (String param : contentType.split(";")) {
            String p = param.trim();
            if (p.toLowerCase().startsWith("boundary=")) {
                boundary = p.substring(9).trim();
                if (boundary.length() >= 2 && boundary.startsWith("\"") && boundary.endsWith("\"")) {
                    boundary = boundary.substring(1, boundary.length() - 1);
                }
            }
        }
        // This stub does not check the subtype or the number of parts, so any multipart/ body with
        // a boundary is split. Drive's multipart upload expects multipart/related with the JSON
        // metadata as the first part and the media as the second.
        if (boundary == null || !contentType.toLowerCase().startsWith("multipart/")) {
            return null;
        }
        byte[] first = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] delim = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, first, 0);
        if (pos < 0) {
            return null;
        }
        pos += first.length;
        List<Part> parts = new ArrayList<>();
        while (true) {
            if (pos + 1 < body.length && body[pos] == '-' && body[pos + 1] == '-') {
                return parts;
            }
            // skip the line break after the delimiter
            while (pos < body.length && (body[pos] == ' ' || body[pos] == '\t')) {
                pos++;
            }
            if (pos + 1 < body.length && body[pos] == '\r' && body[pos + 1] == '\n') {
                pos += 2;
            } else if (pos < body.length && body[pos] == '\n') {
                pos++;
            }
            int next = indexOf(body, delim, pos);
            if (next < 0) {
                return null;
            }
            byte[] part = Arrays.copyOfRange(body, pos, next);
            int headersEnd;
            int contentStart;
            if (part.length >= 2 && part[0] == '\r' && part[1] == '\n') {
                headersEnd = 0;
                contentStart = 2;
            } else {
                headersEnd = indexOf(part, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), 0);
                if (headersEnd < 0) {
                    return null;
                }
                contentStart = headersEnd + 4;
            }
            String partType = null;
            for (String line : new String(part, 0, headersEnd, StandardCharsets.ISO_8859_1).split("\r\n")) {
                int colon = line.indexOf(':');
                if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase("Content-Type")) {
                    partType = line.substring(colon + 1).trim();
                }
            }
            parts.add(new Part(partType, Arrays.copyOfRange(part, contentStart, part.length)));
            pos = next + delim.length;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
