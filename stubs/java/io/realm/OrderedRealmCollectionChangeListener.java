// Stand-in for Realm Java, because the real library (an Android-only native library plus a Gradle
// bytecode transformer) can't run on this JVM host.
package io.realm;

/**
 * Like RealmChangeListener, with the positions that changed.
 */
public interface OrderedRealmCollectionChangeListener<T> {
    void onChange(T t, OrderedCollectionChangeSet changeSet);
}
