// Stand-in for Realm Java, because the real library (an Android-only native library plus a Gradle
// bytecode transformer) can't run on this JVM host.
package io.realm;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Fields (name to Java type name, e.g. "long", "java.lang.String") and primary key of one stored
 * class.
 */
public class RealmObjectSchema {
    final String className;
    final Map<String, String> fields = new LinkedHashMap<>();
    String primaryKey;

    RealmObjectSchema(String className) {
        this.className = className;
    }

    public RealmObjectSchema addField(String fieldName, Class<?> fieldType) {
        if (fields.containsKey(fieldName)) {
            throw new IllegalArgumentException("Field already exists in " + className + ": " + fieldName);
        }
        fields.put(fieldName, fieldType.getName());
        return this;
    }

    public RealmObjectSchema addPrimaryKey(String fieldName) {
        if (!fields.containsKey(fieldName)) {
            throw new IllegalArgumentException("No field " + fieldName + " in " + className);
        }
        if (primaryKey != null) {
            throw new IllegalStateException(className + " already has the primary key " + primaryKey);
        }
        primaryKey = fieldName;
        return this;
    }

    /**
     * Null when equal, else what differs.
     */
    String difference(RealmObjectSchema expected) {
        if (!fields.equals(expected.fields)) {
            return className + " has fields " + fields + ", the model has " + expected.fields;
        }
        if (primaryKey == null ? expected.primaryKey != null : !primaryKey.equals(expected.primaryKey)) {
            return className + " has primary key " + primaryKey + ", the model has " + expected.primaryKey;
        }
        return null;
    }
}
