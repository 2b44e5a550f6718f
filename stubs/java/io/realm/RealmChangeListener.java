// Stand-in for Realm Java, because the real library (an Android-only native library plus a Gradle
// bytecode transformer) can't run on this JVM host.
package io.realm;

/**
 * Called after a commit that changed the results it was added to, on the thread that added it.
 */
public interface RealmChangeListener<T> {
    void onChange(T t);
}
