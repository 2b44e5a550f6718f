// Stand-in for Realm Java, because the real library (an Android-only native library plus a Gradle
// bytecode transformer) can't run on this JVM host.
package io.realm;

import android.content.Context;

/**
 * Entry point. Set up once in Application.onCreate:
 *
 *     Realm.init(this);
 *     Realm.setDefaultConfiguration(new RealmConfiguration.Builder()
 *             .schemaVersion(4).migration(new RealmMigrations()).modules(new OKOSchema()).build());
 *
 * The first getDefaultInstance() then loads (and if needed migrates) the file; every instance of
 * the default configuration shares the same stored objects, on any thread. close() only marks
 * this instance as closed.
 */
public class Realm {
    private static Context applicationContext;
    private static RealmConfiguration defaultConfiguration;
    private static RealmStore defaultStore;

    private final RealmStore store;
    private volatile boolean closed;

    Realm(RealmStore store) {
        this.store = store;
    }

    public interface Transaction {
        void execute(Realm realm);
    }

    /**
     * Keeps the application context, for the files folder of RealmConfiguration.Builder.
     */
    public static synchronized void init(Context context) {
        Context application = context.getApplicationContext();
        applicationContext = application != null ? application : context;
    }

    static synchronized Context applicationContext() {
        return applicationContext;
    }

    /**
     * The file is (re)loaded by the next getDefaultInstance().
     */
    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("configuration is null");
        }
        defaultConfiguration = configuration;
        defaultStore = null;
    }

    public static synchronized Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new IllegalStateException("Call Realm.init(Context) and Realm.setDefaultConfiguration first");
        }
        if (defaultStore == null) {
            defaultStore = RealmStore.open(defaultConfiguration);
        }
        return new Realm(defaultStore);
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(store, store.model(clazz));
    }

    /**
     * Waits while another thread has a transaction open.
     */
    public void beginTransaction() {
        checkOpen();
        store.beginTransaction();
    }

    public void commitTransaction() {
        store.commitTransaction();
    }

    public void cancelTransaction() {
        store.cancelTransaction();
    }

    /**
     * Commits after transaction.execute, or cancels and rethrows what it threw.
     */
    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (RuntimeException | Error e) {
            if (store.isInTransaction()) {
                store.cancelTransaction();
            }
            throw e;
        }
        commitTransaction();
    }

    public void deleteAll() {
        store.deleteAll();
    }

    public boolean isEmpty() {
        return store.isEmpty();
    }

    /**
     * Inserts a copy of object, or copies its values onto the stored object with the same
     * @PrimaryKey value; returns the stored (managed) object.
     */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        if (object == null) {
            throw new IllegalArgumentException("object is null");
        }
        return store.copyToRealmOrUpdate(object);
    }

    /**
     * A new unmanaged instance with the same field values.
     */
    public <E extends RealmObject> E copyFromRealm(E object) {
        return store.copyFromRealm(object);
    }

    public void close() {
        closed = true;
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance is closed");
        }
    }
}
