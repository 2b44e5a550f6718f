// Stand-in for Realm Java, because the real library (an Android-only native library plus a Gradle
// bytecode transformer) can't run on this JVM host.
package io.realm;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The objects of one configuration, per class in insertion order, and the JSON file they are saved
 * to on each commit. One lock guards them: a transaction holds it from begin to commit or cancel,
 * so transactions of different threads run one after the other, and queries of other threads wait
 * for an open transaction to end.
 *
 * File layout: {"schemaVersion": n, "schema": {class: {"fields": {name: type}, "primaryKey": name}},
 * "objects": {class: [{field: value, ...}, ...]}}.
 */
final class RealmStore {
    final RealmConfiguration configuration;
    final ReentrantLock lock = new ReentrantLock();
    private final Map<Class<?>, ModelClass> models = new LinkedHashMap<>();
    private final Map<Class<?>, List<RealmObject>> objects = new HashMap<>();
    private volatile Thread transactionThread;
    private Snapshot beforeTransaction;

    // Results re-run after each commit. Those with listeners are also held strongly, so they keep
    // firing while only their listeners are referenced.
    private final List<WeakReference<RealmResults<?>>> results = new ArrayList<>();
    private final Set<RealmResults<?>> listenedResults =
            java.util.Collections.newSetFromMap(new IdentityHashMap<RealmResults<?>, Boolean>());

    private RealmStore(RealmConfiguration configuration) {
        this.configuration = configuration;
        for (Class<? extends RealmObject> type : configuration.classes) {
            models.put(type, new ModelClass(type));
            objects.put(type, new ArrayList<RealmObject>());
        }
    }

    /**
     * Loads the file, migrating it when its version is older than the configuration's. A missing
     * file is created empty at the configuration's version.
     */
    static RealmStore open(RealmConfiguration configuration) {
        RealmStore store = new RealmStore(configuration);
        store.load();
        return store;
    }

    private void load() {
        File file = configuration.file;
        if (!file.exists()) {
            save();
            return;
        }
        JsonObject root;
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            root = ModelClass.GSON.fromJson(reader, JsonObject.class);
        } catch (IOException e) {
            throw new IllegalStateException("Could not read " + file, e);
        }
        long version = root.get("schemaVersion").getAsLong();
        RealmSchema schema = schemaFromJson(root.getAsJsonObject("schema"));
        long newVersion = configuration.schemaVersion;
        if (version > newVersion) {
            throw new IllegalStateException(file + " has schema version " + version
                    + ", newer than the configuration's " + newVersion);
        }
        boolean migrated = false;
        if (version < newVersion) {
            // This case and the schema mismatch below both throw IllegalStateException, whereas
            // Realm Java throws RealmMigrationNeededException when the stored schema needs a
            // migration that is not configured or does not match the model classes.
            if (configuration.migration == null) {
                throw new IllegalStateException(file + " has schema version " + version
                        + " and needs a migration to " + newVersion);
            }
            // The migration gets a DynamicRealm built from the stored schema alone, and the
            // objects are read only after it returns, so it has no stored data to change. Realm
            // Java's migration can read and rewrite the objects through its DynamicRealm.
            configuration.migration.migrate(new DynamicRealm(schema), version, newVersion);
            migrated = true;
        }
        for (ModelClass model : models.values()) {
            RealmObjectSchema stored = schema.get(model.name);
            String difference = stored == null
                    ? "no class " + model.name : stored.difference(model.schema());
            if (difference != null) {
                throw new IllegalStateException("The schema of " + file + " at version " + newVersion
                        + " does not match the model classes: " + difference);
            }
        }
        JsonObject data = root.getAsJsonObject("objects");
        for (ModelClass model : models.values()) {
            JsonElement list = data == null ? null : data.get(model.name);
            if (list == null || list.isJsonNull()) {
                continue;
            }
            for (JsonElement element : list.getAsJsonArray()) {
                RealmObject object = model.newInstance();
                model.fromJson(element.getAsJsonObject(), object);
                object.realmStore = this;
                objects.get(model.type).add(object);
            }
        }
        if (migrated) {
            save();
        }
    }

    private static RealmSchema schemaFromJson(JsonObject json) {
        RealmSchema schema = new RealmSchema();
        if (json == null) {
            return schema;
        }
        for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
            RealmObjectSchema objectSchema = schema.create(entry.getKey());
            JsonObject classJson = entry.getValue().getAsJsonObject();
            for (Map.Entry<String, JsonElement> field : classJson.getAsJsonObject("fields").entrySet()) {
                objectSchema.fields.put(field.getKey(), field.getValue().getAsString());
            }
            JsonElement primaryKey = classJson.get("primaryKey");
            if (primaryKey != null && !primaryKey.isJsonNull()) {
                objectSchema.primaryKey = primaryKey.getAsString();
            }
        }
        return schema;
    }

    /**
     * Writes a temporary file and moves it over the old one, so a crash never leaves half a file.
     */
    private void save() {
        // Rewrites the whole store as one JSON document after each commit that changed data. Realm
        // Java keeps its own binary file format, so a file written by the real library cannot be
        // loaded here.
        JsonObject root = new JsonObject();
        root.addProperty("schemaVersion", configuration.schemaVersion);
        JsonObject schema = new JsonObject();
        JsonObject data = new JsonObject();
        for (ModelClass model : models.values()) {
            RealmObjectSchema objectSchema = model.schema();
            JsonObject classJson = new JsonObject();
            JsonObject fields = new JsonObject();
            for (Map.Entry<String, String> field : objectSchema.fields.entrySet()) {
                fields.addProperty(field.getKey(), field.getValue());
            }
            classJson.add("fields", fields);
            classJson.addProperty("primaryKey", objectSchema.primaryKey);
            schema.add(model.name, classJson);
            JsonArray list = new JsonArray();
            for (RealmObject object : objects.get(model.type)) {
                list.add(model.toJson(object));
            }
            data.add(model.name, list);
        }
        root.add("schema", schema);
        root.add("objects", data);

        File file = configuration.file;
        File temporary = new File(file.getPath() + ".tmp");
        try {
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            try (Writer writer = new OutputStreamWriter(new FileOutputStream(temporary), StandardCharsets.UTF_8)) {
                ModelClass.GSON.toJson(root, writer);
            }
            Files.move(temporary.toPath(), file.toPath(),
                    StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        } catch (IOException e) {
            throw new IllegalStateException("Could not write " + file, e);
        }
    }

    ModelClass model(Class<?> type) {
        ModelClass model = models.get(type);
        if (model == null) {
            throw new IllegalArgumentException(type.getName()
                    + " is not one of the configured @RealmModule classes");
        }
        return model;
    }

    /**
     * The live list of one class; callers hold the lock.
     */
    List<RealmObject> objects(ModelClass model) {
        return objects.get(model.type);
    }

    // Transactions

    void beginTransaction() {
        if (transactionThread == Thread.currentThread()) {
            throw new IllegalStateException("A transaction is already open on this thread");
        }
        // The lock stays held until commit or cancel, so queries, isEmpty and copyFromRealm on
        // other threads block for the whole transaction. In Realm Java, readers on other threads
        // do not wait for a write transaction and keep seeing the last committed data.
        lock.lock();
        transactionThread = Thread.currentThread();
        beforeTransaction = new Snapshot();
    }

    /**
     * Saves and notifies the live results when the transaction changed anything.
     */
    void commitTransaction() {
        checkInTransaction();
        boolean changed = false;
        try {
            changed = beforeTransaction.differs();
            if (changed) {
                save();
            }
        } finally {
            endTransaction();
        }
        if (changed) {
            notifyResults();
        }
    }

    /**
     * Puts back the objects and values as they were at beginTransaction. Objects added in the
     * transaction become invalid.
     */
    void cancelTransaction() {
        checkInTransaction();
        try {
            beforeTransaction.restore();
        } finally {
            endTransaction();
        }
    }

    private void endTransaction() {
        beforeTransaction = null;
        transactionThread = null;
        lock.unlock();
    }

    boolean isInTransaction() {
        return transactionThread == Thread.currentThread();
    }

    private void checkInTransaction() {
        if (transactionThread != Thread.currentThread()) {
            throw new IllegalStateException("No transaction is open on this thread; call beginTransaction() first");
        }
    }

    // Changes, each inside a transaction of the calling thread

    @SuppressWarnings("unchecked")
    <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        checkInTransaction();
        if (object.realmStore == this && !object.realmDeleted) {
            return object;
        }
        ModelClass model = model(object.getClass());
        if (model.primaryKey == null) {
            throw new IllegalArgumentException(model.name + " has no @PrimaryKey field");
        }
        Object key = model.get(model.primaryKey, object);
        List<RealmObject> list = objects(model);
        for (RealmObject stored : list) {
            if (Objects.equals(model.get(model.primaryKey, stored), key)) {
                model.copy(object, stored);
                return (E) stored;
            }
        }
        RealmObject copy = model.newInstance();
        model.copy(object, copy);
        copy.realmStore = this;
        list.add(copy);
        return (E) copy;
    }

    @SuppressWarnings("unchecked")
    <E extends RealmObject> E copyFromRealm(E object) {
        if (object.realmStore != this || object.realmDeleted) {
            throw new IllegalArgumentException("Only valid objects of this Realm can be copied");
        }
        ModelClass model = model(object.getClass());
        lock.lock();
        try {
            RealmObject copy = model.newInstance();
            model.copy(object, copy);
            return (E) copy;
        } finally {
            lock.unlock();
        }
    }

    void delete(RealmObject object) {
        checkInTransaction();
        if (object.realmDeleted) {
            throw new IllegalStateException("The object was already deleted");
        }
        List<RealmObject> list = objects(model(object.getClass()));
        for (Iterator<RealmObject> it = list.iterator(); it.hasNext(); ) {
            if (it.next() == object) {
                it.remove();
                break;
            }
        }
        object.realmDeleted = true;
    }

    void deleteAll() {
        checkInTransaction();
        for (List<RealmObject> list : objects.values()) {
            for (RealmObject object : list) {
                object.realmDeleted = true;
            }
            list.clear();
        }
    }

    boolean isEmpty() {
        lock.lock();
        try {
            for (List<RealmObject> list : objects.values()) {
                if (!list.isEmpty()) {
                    return false;
                }
            }
            return true;
        } finally {
            lock.unlock();
        }
    }

    // Live results

    void register(RealmResults<?> result) {
        synchronized (results) {
            results.add(new WeakReference<RealmResults<?>>(result));
        }
    }

    void setListened(RealmResults<?> result, boolean listened) {
        synchronized (results) {
            if (listened) {
                listenedResults.add(result);
            } else {
                listenedResults.remove(result);
            }
        }
    }

    private void notifyResults() {
        List<RealmResults<?>> live = new ArrayList<>();
        synchronized (results) {
            for (Iterator<WeakReference<RealmResults<?>>> it = results.iterator(); it.hasNext(); ) {
                RealmResults<?> result = it.next().get();
                if (result == null) {
                    it.remove();
                } else {
                    live.add(result);
                }
            }
        }
        for (RealmResults<?> result : live) {
            result.onStoreChanged();
        }
    }

    /**
     * Objects and their values at the start of a transaction.
     */
    private final class Snapshot {
        final Map<Class<?>, List<RealmObject>> lists = new HashMap<>();
        final Map<RealmObject, JsonObject> values = new IdentityHashMap<>();

        Snapshot() {
            for (ModelClass model : models.values()) {
                List<RealmObject> list = objects.get(model.type);
                lists.put(model.type, new ArrayList<>(list));
                for (RealmObject object : list) {
                    values.put(object, model.toJson(object));
                }
            }
        }

        boolean differs() {
            for (ModelClass model : models.values()) {
                List<RealmObject> now = objects.get(model.type);
                List<RealmObject> before = lists.get(model.type);
                if (now.size() != before.size()) {
                    return true;
                }
                for (int i = 0; i < now.size(); i++) {
                    RealmObject object = now.get(i);
                    if (object != before.get(i) || !model.toJson(object).equals(values.get(object))) {
                        return true;
                    }
                }
            }
            return false;
        }

        void restore() {
            for (ModelClass model : models.values()) {
                List<RealmObject> now = objects.get(model.type);
                for (RealmObject object : now) {
                    if (!values.containsKey(object)) {
                        object.realmDeleted = true;
                    }
                }
                now.clear();
                for (RealmObject object : lists.get(model.type)) {
                    model.fromJson(values.get(object), object);
                    object.realmDeleted = false;
                    now.add(object);
                }
            }
        }
    }
}
