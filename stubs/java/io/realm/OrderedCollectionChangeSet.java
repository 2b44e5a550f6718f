// Stand-in for Realm Java, because the real library (an Android-only native library plus a Gradle
// bytecode transformer) can't run on this JVM host.
package io.realm;

/**
 * What one refresh of a RealmResults changed. Deletions are positions in the previous contents,
 * insertions and changes (objects still there whose values changed) positions in the new ones.
 */
public interface OrderedCollectionChangeSet {
    int[] getDeletions();

    int[] getInsertions();

    int[] getChanges();
}
