/*
 * execute, executeForBean and executeForBeanList all start in prepare, which looks up the
 * statement by id and turns its #name# markers into positional arguments. bind then attaches those
 * arguments to either a compiled statement or the query a CursorFactory builds. For queries,
 * findSetters matches columns to setters once per cursor, and toBean fills one new bean per row.
 * The statements, the schema and the open helper are shared instance state, created lazily under
 * the object's lock. getDatabase loads the XML before it creates the helper, because the helper's
 * onCreate runs the loaded schema.
 */
package com.valbelix.videoregistratornew.dao.services;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteProgram;
import android.database.sqlite.SQLiteQuery;
import android.database.sqlite.SQLiteStatement;
import android.util.Xml;

import com.valbelix.videoregistratornew.R;
import com.valbelix.videoregistratornew.ThisApplication;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs named SQL statements kept, with the schema, in res/raw/abatis_statements.xml.
 * A statement names its parameters as #name#; each one becomes a "?" bound from the caller's map,
 * so values never end up in the SQL text. Result rows are mapped to beans by column name:
 * column user_id goes to setUserId(...), for int, long, boolean and String setters.
 *
 * The Context may be null at construction; the statements and the database are opened at first
 * use, from the given Context or else from ThisApplication.getInstance().
 */
public class ABatis {
    /**
     * Passed to SQLiteOpenHelper; a stored database with a lower version triggers onUpgrade, which
     * runs no SQL here.
     */
    private static final int DATABASE_VERSION = 1;
    /**
     * Group 1 is the name between the hashes: "#user_id#" gives "user_id". Text such as
     * "#user-id#" does not match and stays in the SQL unchanged.
     */
    private static final Pattern PARAMETER = Pattern.compile("#(\\w+)#");

    private final Context context;
    private final String dbName;

    private Map<String, String> statements;
    private List<String> schema;
    /**
     * Created once; its first getWritableDatabase call creates the file when it is missing.
     */
    private SQLiteOpenHelper helper;

    public ABatis(Context context, String dbName) {
        this.context = context;
        this.dbName = dbName;
    }

    /**
     * First row of the query mapped to a new bean, or null when there is no row.
     */
    public <T> T executeForBean(String sqlId, Map<String, Object> params, Class<T> bean) {
        // firstOnly stops reading the cursor after one row, so the remaining rows are never
        // mapped.
        List<T> rows = query(sqlId, params, bean, true);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /**
     * Every row of the query mapped to a new bean; empty when there is no row.
     */
    public <T> List<T> executeForBeanList(String sqlId, Map<String, Object> params, Class<T> bean) {
        return query(sqlId, params, bean, false);
    }

    /**
     * Runs an insert, update or delete statement.
     */
    public void execute(String sqlId, Map<String, Object> params) {
        SQLiteDatabase database = getDatabase();
        Prepared prepared = prepare(sqlId, params);
        SQLiteStatement statement = database.compileStatement(prepared.sql);
        // The statement is closed even when binding or executing throws.
        try {
            bind(statement, prepared.args);
            statement.execute();
        } finally {
            statement.close();
        }
    }

    private <T> List<T> query(String sqlId, Map<String, Object> params, Class<T> bean, boolean firstOnly) {
        SQLiteDatabase database = getDatabase();
        final Prepared prepared = prepare(sqlId, params);
        // The arguments are bound inside the factory rather than passed as selectionArgs, which
        // only take Strings. This way numbers stay integers or reals instead of being bound as
        // text.
        Cursor cursor = database.rawQueryWithFactory(new SQLiteDatabase.CursorFactory() {
            @Override
            public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
                bind(query, prepared.args);
                return new SQLiteCursor(driver, editTable, query);
            }
        }, prepared.sql, null, null);

        List<T> rows = new ArrayList<>();
        try {
            // The setter lookup is done once per query from the column names and reused for every
            // row.
            Method[] setters = findSetters(cursor, bean);
            while (cursor.moveToNext()) {
                rows.add(toBean(cursor, bean, setters));
                if (firstOnly) {
                    break;
                }
            }
        } finally {
            cursor.close();
        }
        return rows;
    }

    /**
     * Replaces each #name# of the statement with "?" and collects the values in the same order.
     */
    private Prepared prepare(String sqlId, Map<String, Object> params) {
        String sql = getStatements().get(sqlId);
        if (sql == null) {
            throw new IllegalArgumentException("No SQL statement with id " + sqlId);
        }
        // StringBuffer because Matcher.appendReplacement and appendTail take one.
        StringBuffer text = new StringBuffer();
        List<Object> args = new ArrayList<>();
        Matcher matcher = PARAMETER.matcher(sql);
        // Example: "WHERE uid = #uid# OR owner = #uid#" becomes "WHERE uid = ? OR owner = ?" with
        // args [uid, uid]; a repeated name is bound once for each time it appears. A key that is
        // present but mapped to null binds NULL.
        while (matcher.find()) {
            String name = matcher.group(1);
            if (params == null || !params.containsKey(name)) {
                throw new IllegalArgumentException("Statement " + sqlId + " needs parameter " + name);
            }
            args.add(params.get(name));
            // "?" contains no '$' or '\', so appendReplacement inserts it literally.
            matcher.appendReplacement(text, "?");
        }
        matcher.appendTail(text);
        return new Prepared(text.toString(), args.toArray());
    }

    private static void bind(SQLiteProgram program, Object[] args) {
        for (int i = 0; i < args.length; i++) {
            // SQLite bind indices start at 1, so args[0] fills the first "?".
            int index = i + 1;
            Object value = args[i];
            if (value == null) {
                program.bindNull(index);
            } else if (value instanceof Boolean) {
                program.bindLong(index, (Boolean) value ? 1 : 0);
            } else if (value instanceof Double || value instanceof Float) {
                program.bindDouble(index, ((Number) value).doubleValue());
            } else if (value instanceof Number) {
                program.bindLong(index, ((Number) value).longValue());
            } else {
                // Any other type is stored as the text of its toString().
                program.bindString(index, value.toString());
            }
        }
    }

    /**
     * The setter for each result column (null where the bean has none).
     */
    private static Method[] findSetters(Cursor cursor, Class<?> bean) {
        Method[] setters = new Method[cursor.getColumnCount()];
        for (int i = 0; i < setters.length; i++) {
            String name = setterName(cursor.getColumnName(i));
            // getMethods covers public methods only, inherited ones included. A column with no
            // match keeps null, and toBean skips it.
            for (Method method : bean.getMethods()) {
                if (method.getName().equals(name) && method.getParameterTypes().length == 1) {
                    setters[i] = method;
                    break;
                }
            }
        }
        return setters;
    }

    /**
     * user_id -> setUserId
     */
    private static String setterName(String column) {
        StringBuilder name = new StringBuilder("set");
        // Empty parts are skipped, so "_id" splits into ["", "id"] and gives "setId". Only the
        // first letter of each part is raised: "userID" gives "setUserID".
        for (String part : column.split("_")) {
            if (!part.isEmpty()) {
                name.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
            }
        }
        return name.toString();
    }

    private static <T> T toBean(Cursor cursor, Class<T> bean, Method[] setters) {
        try {
            // The bean needs a no-argument constructor that can be reached from here; User and
            // IntWrap both have public ones.
            T object = bean.getDeclaredConstructor().newInstance();
            for (int i = 0; i < setters.length; i++) {
                Method setter = setters[i];
                // A NULL column leaves the bean's default value.
                if (setter == null || cursor.isNull(i)) {
                    continue;
                }
                // Setters whose parameter type is not one of the four handled here are left
                // uncalled, so the field keeps its default.
                Class<?> type = setter.getParameterTypes()[0];
                if (type == int.class || type == Integer.class) {
                    setter.invoke(object, cursor.getInt(i));
                } else if (type == long.class || type == Long.class) {
                    setter.invoke(object, cursor.getLong(i));
                } else if (type == boolean.class || type == Boolean.class) {
                    setter.invoke(object, cursor.getInt(i) != 0);
                } else if (type == String.class) {
                    setter.invoke(object, cursor.getString(i));
                }
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot map a row to " + bean.getName(), e);
        }
    }

    /**
     * Synchronized, so concurrent first callers parse the XML only once.
     */
    private synchronized Map<String, String> getStatements() {
        if (statements == null) {
            load();
        }
        return statements;
    }

    /**
     * Loads the statements first, because OpenHelper.onCreate iterates over schema, which only
     * load() fills.
     */
    private synchronized SQLiteDatabase getDatabase() {
        if (helper == null) {
            if (statements == null) {
                load();
            }
            // The application context is used so the helper does not hold on to an Activity.
            helper = new OpenHelper(getContext().getApplicationContext());
        }
        return helper.getWritableDatabase();
    }

    private Context getContext() {
        // Falls back to the Application, which ThisApplication.onCreate stores. This lets an
        // ABatis built with a null Context work once the app has started.
        Context result = context != null ? context : ThisApplication.getInstance();
        if (result == null) {
            throw new IllegalStateException("No Context to open database " + dbName);
        }
        return result;
    }

    /**
     * Reads the schema and the statements from res/raw/abatis_statements.xml.
     */
    private void load() {
        Map<String, String> loadedStatements = new HashMap<>();
        List<String> loadedSchema = new ArrayList<>();
        InputStream in = getContext().getResources().openRawResource(R.raw.abatis_statements);
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            // Only start tags matter; text, end tags and other events are skipped.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                if ("sql".equals(parser.getName())) {
                    // The sql elements are collected in document order, which is the order
                    // onCreate executes them.
                    loadedSchema.add(parser.nextText().trim());
                } else if ("statement".equals(parser.getName())) {
                    // A later statement with the same id replaces the earlier one in the map.
                    String id = parser.getAttributeValue(null, "id");
                    loadedStatements.put(id, parser.nextText().trim());
                }
            }
        } catch (XmlPullParserException | IOException e) {
            throw new IllegalStateException("Cannot read the SQL statements", e);
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
        // Assigned only after the whole file has parsed, so a failed read leaves statements null
        // and the next call tries again.
        schema = loadedSchema;
        statements = loadedStatements;
    }

    private static class Prepared {
        final String sql;
        final Object[] args;

        Prepared(String sql, Object[] args) {
            this.sql = sql;
            this.args = args;
        }
    }

    private class OpenHelper extends SQLiteOpenHelper {
        OpenHelper(Context context) {
            // dbName is the database file name; a null factory gives the default cursors.
            super(context, dbName, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs only when the database file is first created; an existing file keeps its tables
            // as they are.
            for (String sql : schema) {
                db.execSQL(sql);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Only one schema version so far.
        }
    }
}
