// Stand-in for Realm Java, because the real library (an Android-only native library plus a Gradle
// bytecode transformer) can't run on this JVM host.
package io.realm;

import android.content.Context;

import io.realm.annotations.RealmModule;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Where the data is stored (default.realm, a JSON file in the app's files folder), its schema
 * version, the migration that brings older files up to it, and the stored classes (from the
 * modules' @RealmModule).
 */
public class RealmConfiguration {
    static final String FILE_NAME = "default.realm";

    final File file;
    final long schemaVersion;
    final RealmMigration migration;
    final List<Class<? extends RealmObject>> classes;

    private RealmConfiguration(Builder builder) {
        this.file = builder.file;
        this.schemaVersion = builder.schemaVersion;
        this.migration = builder.migration;
        this.classes = Collections.unmodifiableList(new ArrayList<>(builder.classes));
    }

    public static class Builder {
        private final File file;
        private long schemaVersion;
        private RealmMigration migration;
        private final List<Class<? extends RealmObject>> classes = new ArrayList<>();

        /**
         * Needs Realm.init(Context) first, for the files folder.
         */
        public Builder() {
            Context context = Realm.applicationContext();
            if (context == null) {
                throw new IllegalStateException("Call Realm.init(Context) before building a RealmConfiguration");
            }
            file = new File(context.getFilesDir(), FILE_NAME);
        }

        public Builder schemaVersion(long schemaVersion) {
            if (schemaVersion < 0) {
                throw new IllegalArgumentException("Schema version must be 0 or more: " + schemaVersion);
            }
            this.schemaVersion = schemaVersion;
            return this;
        }

        public Builder migration(RealmMigration migration) {
            this.migration = migration;
            return this;
        }

        /**
         * Replaces the stored classes with those listed by the modules' @RealmModule(classes=...).
         */
        @SuppressWarnings("unchecked")
        public Builder modules(Object... modules) {
            classes.clear();
            for (Object module : modules) {
                RealmModule annotation = module.getClass().getAnnotation(RealmModule.class);
                if (annotation == null) {
                    throw new IllegalArgumentException(module.getClass().getName() + " is not annotated with @RealmModule");
                }
                for (Class<?> c : annotation.classes()) {
                    if (!RealmObject.class.isAssignableFrom(c)) {
                        throw new IllegalArgumentException(c.getName() + " does not extend RealmObject");
                    }
                    if (!classes.contains(c)) {
                        classes.add((Class<? extends RealmObject>) c);
                    }
                }
            }
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
