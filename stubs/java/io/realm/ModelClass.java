// Stand-in for Realm Java, because the real library (an Android-only native library plus a Gradle
// bytecode transformer) can't run on this JVM host.
package io.realm;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stored fields of one RealmObject subclass: its declared fields and those of its superclasses
 * below RealmObject, without static and transient ones, read and written by reflection. Values go
 * to and from JSON with Gson.
 */
final class ModelClass {
    static final Gson GSON = new GsonBuilder()
            .serializeNulls()
            .serializeSpecialFloatingPointValues()
            .create();

    final Class<? extends RealmObject> type;
    final String name;
    final Map<String, Field> fields = new LinkedHashMap<>();
    final Field primaryKey;

    ModelClass(Class<? extends RealmObject> type) {
        this.type = type;
        this.name = type.getSimpleName();
        List<Class<?>> hierarchy = new ArrayList<>();
        for (Class<?> c = type; c != null && c != RealmObject.class; c = c.getSuperclass()) {
            hierarchy.add(0, c);
        }
        Field key = null;
        for (Class<?> c : hierarchy) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                fields.put(field.getName(), field);
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    key = field;
                }
            }
        }
        this.primaryKey = key;
    }

    Field field(String fieldName) {
        Field field = fields.get(fieldName);
        if (field == null) {
            throw new IllegalArgumentException("No field '" + fieldName + "' in " + name);
        }
        return field;
    }

    Object get(Field field, RealmObject object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A null value sets a primitive field to 0/false.
     */
    void set(Field field, RealmObject object, Object value) {
        if (value == null && field.getType().isPrimitive()) {
            value = Array.get(Array.newInstance(field.getType(), 1), 0);
        }
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    RealmObject newInstance() {
        try {
            Constructor<? extends RealmObject> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(name + " needs a constructor without arguments", e);
        }
    }

    JsonObject toJson(RealmObject object) {
        JsonObject json = new JsonObject();
        for (Field field : fields.values()) {
            json.add(field.getName(), GSON.toJsonTree(get(field, object), field.getGenericType()));
        }
        return json;
    }

    /**
     * Fields missing from json get null (0/false for primitives), as for a field a migration added.
     */
    void fromJson(JsonObject json, RealmObject target) {
        for (Field field : fields.values()) {
            JsonElement element = json.get(field.getName());
            Object value = element == null || element.isJsonNull()
                    ? null : GSON.fromJson(element, field.getGenericType());
            set(field, target, value);
        }
    }

    /**
     * Deep copy of every stored field value.
     */
    void copy(RealmObject from, RealmObject to) {
        fromJson(toJson(from), to);
    }

    RealmObjectSchema schema() {
        RealmObjectSchema schema = new RealmObjectSchema(name);
        for (Field field : fields.values()) {
            schema.addField(field.getName(), field.getType());
        }
        if (primaryKey != null) {
            schema.addPrimaryKey(primaryKey.getName());
        }
        return schema;
    }
}
