// Stand-in for Realm Java, because the real library (an Android-only native library plus a Gradle
// bytecode transformer) can't run on this JVM host.
package io.realm;

/**
 * The stored file as seen by a RealmMigration: only its schema.
 */
public class DynamicRealm {
    private final RealmSchema schema;

    DynamicRealm(RealmSchema schema) {
        this.schema = schema;
    }

    public RealmSchema getSchema() {
        return schema;
    }
}
