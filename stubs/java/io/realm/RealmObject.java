// Stand-in for Realm Java, because the real library (an Android-only native library plus a Gradle
// bytecode transformer) can't run on this JVM host.
package io.realm;

/**
 * Base of the stored classes. An object is managed once it came from a query or from
 * Realm.copyToRealmOrUpdate: it is then the stored object itself, so setters called on it inside a
 * transaction change the stored data. A new instance or a Realm.copyFromRealm copy is unmanaged.
 */
public abstract class RealmObject {
    // Set for managed objects; transient keeps them out of the stored fields and out of Gson.
    transient volatile RealmStore realmStore;
    transient volatile boolean realmDeleted;

    /**
     * False once a managed object was deleted; always true for an unmanaged one.
     */
    public final boolean isValid() {
        return realmStore == null || !realmDeleted;
    }

    /**
     * Removes this managed object; needs an open transaction on this thread.
     */
    public final void deleteFromRealm() {
        if (realmStore == null) {
            throw new IllegalStateException("An unmanaged object can't be deleted from the Realm");
        }
        realmStore.delete(this);
    }

    /**
     * A Realm on the store of this managed object, or null for an unmanaged one.
     */
    public final Realm getRealm() {
        if (realmStore == null) {
            return null;
        }
        if (realmDeleted) {
            throw new IllegalStateException("The object was deleted");
        }
        return new Realm(realmStore);
    }
}
