// Stand-in for Google Drive's files.list search language (the "q" parameter), because Google
// Drive can't be had here: parses the terms the app builds into a condition over stored files.
package stubs.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Grammar: expr = and ("or" and)*; and = unary ("and" unary)*; unary = "not" unary | "(" expr ")" | term.
 * Terms: {@code 'x' in parents}, {@code 'x' in owners}, {@code sharedWithMe [= true|false]},
 * {@code trashed = true|false} (also !=), {@code name|mimeType = | != | contains 'x'}.
 * Anything else throws IllegalArgumentException (Drive answers 400 "Invalid Value").
 */
final class DriveQuery {

    interface Cond {
        boolean test(Drive.DriveFile f);
    }

    /** What a term needs from the caller's point of view. */
    interface Context {
        boolean inParents(Drive.DriveFile f, String id);

        boolean inOwners(Drive.DriveFile f, String email);

        boolean sharedWithMe(Drive.DriveFile f);
    }

    private static final class Token {
        final String text;
        final boolean string;

        Token(String text, boolean string) {
            this.text = text;
            this.string = string;
        }

        boolean is(String word) {
            return !string && text.equalsIgnoreCase(word);
        }
    }

    private final List<Token> tokens;
    private final Context ctx;
    private int pos;

    private DriveQuery(List<Token> tokens, Context ctx) {
        this.tokens = tokens;
        this.ctx = ctx;
    }

    static Cond parse(String q, Context ctx) {
        DriveQuery p = new DriveQuery(tokenize(q), ctx);
        Cond c = p.expr();
        if (p.pos != p.tokens.size()) {
            throw new IllegalArgumentException("unexpected " + p.tokens.get(p.pos).text);
        }
        return c;
    }

    private static List<Token> tokenize(String q) {
        List<Token> out = new ArrayList<>();
        int i = 0;
        while (i < q.length()) {
            char c = q.charAt(i);
            if (Character.isWhitespace(c)) {
                i++;
            } else if (c == '(' || c == ')') {
                out.add(new Token(String.valueOf(c), false));
                i++;
            } else if (c == '\'' || c == '"') {
                StringBuilder sb = new StringBuilder();
                i++;
                boolean closed = false;
                while (i < q.length()) {
                    char d = q.charAt(i);
                    if (d == '\\' && i + 1 < q.length()) {
                        sb.append(q.charAt(i + 1));
                        i += 2;
                    } else if (d == c) {
                        i++;
                        closed = true;
                        break;
                    } else {
                        sb.append(d);
                        i++;
                    }
                }
                if (!closed) {
                    throw new IllegalArgumentException("unterminated string");
                }
                out.add(new Token(sb.toString(), true));
            } else if (c == '=' || c == '!' || c == '<' || c == '>') {
                int j = i + 1;
                if (j < q.length() && q.charAt(j) == '=') {
                    j++;
                }
                out.add(new Token(q.substring(i, j), false));
                i = j;
            } else {
                int j = i;
                while (j < q.length() && !Character.isWhitespace(q.charAt(j))
                        && "()'\"=!<>".indexOf(q.charAt(j)) < 0) {
                    j++;
                }
                out.add(new Token(q.substring(i, j), false));
                i = j;
            }
        }
        return out;
    }

    private Token peek() {
        return pos < tokens.size() ? tokens.get(pos) : null;
    }

    private Token next() {
        if (pos >= tokens.size()) {
            throw new IllegalArgumentException("unexpected end");
        }
        return tokens.get(pos++);
    }

    private Cond expr() {
        Cond left = and();
        while (peek() != null && peek().is("or")) {
            pos++;
            final Cond a = left;
            final Cond b = and();
            left = f -> a.test(f) || b.test(f);
        }
        return left;
    }

    private Cond and() {
        Cond left = unary();
        while (peek() != null && peek().is("and")) {
            pos++;
            final Cond a = left;
            final Cond b = unary();
            left = f -> a.test(f) && b.test(f);
        }
        return left;
    }

    private Cond unary() {
        Token t = next();
        if (t.is("not")) {
            final Cond c = unary();
            return f -> !c.test(f);
        }
        if (t.is("(")) {
            Cond c = expr();
            if (!next().is(")")) {
                throw new IllegalArgumentException("missing )");
            }
            return c;
        }
        if (t.string) {
            final String value = t.text;
            if (!next().is("in")) {
                throw new IllegalArgumentException("expected in");
            }
            String field = next().text;
            // Only parents and owners are recognised as collections here. Drive also accepts 'x'
            // in writers and 'x' in readers, which throw "unknown collection" in this stub.
            switch (field) {
                case "parents":
                    return f -> ctx.inParents(f, value);
                case "owners":
                    return f -> ctx.inOwners(f, value);
                default:
                    throw new IllegalArgumentException("unknown collection " + field);
            }
        }
        // Only these four field terms are understood here. Drive's search language also has
        // others, such as starred, modifiedTime and fullText, and here they fall to the default
        // branch and throw IllegalArgumentException.
        switch (t.text) {
            case "sharedWithMe": {
                Token op = peek();
                if (op != null && (op.is("=") || op.is("!="))) {
                    pos++;
                    final boolean want = bool(next()) == op.is("=");
                    return f -> ctx.sharedWithMe(f) == want;
                }
                return ctx::sharedWithMe;
            }
            case "trashed": {
                Token op = next();
                if (!op.is("=") && !op.is("!=")) {
                    throw new IllegalArgumentException("bad operator for trashed");
                }
                final boolean want = bool(next()) == op.is("=");
                return f -> f.isTrashed() == want;
            }
            case "name":
            case "mimeType": {
                final boolean name = t.text.equals("name");
                Token op = next();
                Token v = next();
                if (!v.string) {
                    throw new IllegalArgumentException("expected a string");
                }
                final String value = v.text;
                if (op.is("=")) {
                    return f -> value.equals(name ? f.getName() : f.getMimeType());
                }
                if (op.is("!=")) {
                    return f -> !value.equals(name ? f.getName() : f.getMimeType());
                }
                // This matches any substring, ignoring case, so name contains 'World' finds a file
                // named HelloWorld. Drive's contains on name only matches prefixes, so there the
                // same query would not find it.
                if (op.is("contains")) {
                    final String lower = value.toLowerCase(Locale.ROOT);
                    return f -> {
                        String s = name ? f.getName() : f.getMimeType();
                        return s != null && s.toLowerCase(Locale.ROOT).contains(lower);
                    };
                }
                throw new IllegalArgumentException("bad operator " + op.text);
            }
            default:
                throw new IllegalArgumentException("unknown term " + t.text);
        }
    }

    private static boolean bool(Token t) {
        if (t.is("true")) {
            return true;
        }
        if (t.is("false")) {
            return false;
        }
        throw new IllegalArgumentException("expected true or false");
    }
}
