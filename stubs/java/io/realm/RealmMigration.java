// Stand-in for Realm Java, because the real library (an Android-only native library plus a Gradle
// bytecode transformer) can't run on this JVM host.
package io.realm;

/**
 * Brings a stored file from oldVersion up to newVersion by editing realm.getSchema(). Runs when
 * the stored version is lower than RealmConfiguration's schemaVersion.
 */
public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
