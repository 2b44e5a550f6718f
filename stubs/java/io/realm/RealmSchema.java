// Stand-in for Realm Java, because the real library (an Android-only native library plus a Gradle
// bytecode transformer) can't run on this JVM host.
package io.realm;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The classes of a stored file, by class name (the model's simple name, e.g. "OKOVideo").
 */
public class RealmSchema {
    final Map<String, RealmObjectSchema> classes = new LinkedHashMap<>();

    /**
     * The schema of an existing class, or null.
     */
    public RealmObjectSchema get(String className) {
        return classes.get(className);
    }

    /**
     * Adds a class without fields.
     */
    public RealmObjectSchema create(String className) {
        if (classes.containsKey(className)) {
            throw new IllegalArgumentException("Class already exists: " + className);
        }
        RealmObjectSchema schema = new RealmObjectSchema(className);
        classes.put(className, schema);
        return schema;
    }
}
