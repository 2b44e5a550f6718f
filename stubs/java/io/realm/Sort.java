// Stand-in for Realm Java, because the real library (an Android-only native library plus a Gradle
// bytecode transformer) can't run on this JVM host.
package io.realm;

/**
 * Sort order. Ascending puts null values first (so descending puts them last); false sorts before
 * true.
 */
public enum Sort {
    ASCENDING,
    DESCENDING
}
