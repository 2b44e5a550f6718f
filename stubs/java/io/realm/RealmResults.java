// Stand-in for Realm Java, because the real library (an Android-only native library plus a Gradle
// bytecode transformer) can't run on this JVM host.
package io.realm;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Live result of a query: the stored (managed) objects that matched. After each commit that
 * changed data the query runs again, on the thread that made the results when it has a Looper
 * (posted there), otherwise right away; listeners are called when the contents or the values of
 * the objects in them changed, on the Looper of the thread that added them (or directly, for a
 * thread without one). Iteration runs over the contents at the time the iterator was made.
 */
public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    private final RealmStore store;
    private final RealmQuery<E> query;
    private final Looper looper;
    private volatile List<E> items;
    private List<JsonObject> values;
    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();

    RealmResults(RealmStore store, RealmQuery<E> query) {
        this.store = store;
        this.query = query;
        this.looper = Looper.myLooper();
        store.lock.lock();
        try {
            List<E> found = query.run();
            items = Collections.unmodifiableList(found);
            values = valuesOf(found);
        } finally {
            store.lock.unlock();
        }
        store.register(this);
    }

    @Override
    public E get(int location) {
        return items.get(location);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public Iterator<E> iterator() {
        return items.iterator();
    }

    /**
     * New live results of the same query sorted by fieldName (instead of any earlier sort).
     */
    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        return new RealmResults<>(store, query.sorted(fieldName, sortOrder));
    }

    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        addListener(listener, false);
    }

    public void addChangeListener(OrderedRealmCollectionChangeListener<RealmResults<E>> listener) {
        addListener(listener, true);
    }

    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        removeListener(listener);
    }

    public void removeChangeListener(OrderedRealmCollectionChangeListener<RealmResults<E>> listener) {
        removeListener(listener);
    }

    public void removeAllChangeListeners() {
        listeners.clear();
        store.setListened(this, false);
    }

    private void addListener(Object listener, boolean ordered) {
        if (listener == null) {
            throw new IllegalArgumentException("listener is null");
        }
        synchronized (listeners) {
            for (Listener entry : listeners) {
                if (entry.listener == listener) {
                    return;
                }
            }
            listeners.add(new Listener(listener, ordered, Looper.myLooper()));
        }
        store.setListened(this, true);
    }

    private void removeListener(Object listener) {
        synchronized (listeners) {
            for (Listener entry : listeners) {
                if (entry.listener == listener) {
                    listeners.remove(entry);
                }
            }
            if (listeners.isEmpty()) {
                store.setListened(this, false);
            }
        }
    }

    /**
     * Called by the committing thread after a commit that changed data.
     */
    void onStoreChanged() {
        if (looper != null && looper != Looper.myLooper()) {
            new Handler(looper).post(new Runnable() {
                @Override
                public void run() {
                    refreshAndNotify(true);
                }
            });
        } else {
            refreshAndNotify(false);
        }
    }

    /**
     * posted: running from the owner's Looper, so listeners of this thread are called directly;
     * otherwise (inside a commit) they are posted.
     */
    private void refreshAndNotify(boolean posted) {
        final OrderedCollectionChangeSet changes = refresh();
        if (changes == null) {
            return;
        }
        for (final Listener entry : listeners) {
            if (entry.looper == null || (posted && entry.looper == Looper.myLooper())) {
                call(entry, changes);
            } else {
                new Handler(entry.looper).post(new Runnable() {
                    @Override
                    public void run() {
                        call(entry, changes);
                    }
                });
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void call(Listener entry, OrderedCollectionChangeSet changes) {
        // Skips a listener removed since the change was posted.
        if (!listeners.contains(entry)) {
            return;
        }
        if (entry.ordered) {
            ((OrderedRealmCollectionChangeListener<RealmResults<E>>) entry.listener).onChange(this, changes);
        } else {
            ((RealmChangeListener<RealmResults<E>>) entry.listener).onChange(this);
        }
    }

    /**
     * Runs the query again; null when nothing changed.
     */
    private OrderedCollectionChangeSet refresh() {
        store.lock.lock();
        try {
            List<E> oldItems = items;
            List<JsonObject> oldValues = values;
            List<E> newItems = query.run();
            List<JsonObject> newValues = valuesOf(newItems);

            Map<E, Integer> oldIndex = new IdentityHashMap<>();
            for (int i = 0; i < oldItems.size(); i++) {
                oldIndex.put(oldItems.get(i), i);
            }
            Map<E, Integer> newIndex = new IdentityHashMap<>();
            for (int i = 0; i < newItems.size(); i++) {
                newIndex.put(newItems.get(i), i);
            }
            List<Integer> deletions = new ArrayList<>();
            for (int i = 0; i < oldItems.size(); i++) {
                if (!newIndex.containsKey(oldItems.get(i))) {
                    deletions.add(i);
                }
            }
            List<Integer> insertions = new ArrayList<>();
            List<Integer> changes = new ArrayList<>();
            boolean reordered = false;
            for (int i = 0; i < newItems.size(); i++) {
                Integer old = oldIndex.get(newItems.get(i));
                if (old == null) {
                    insertions.add(i);
                } else if (!oldValues.get(old).equals(newValues.get(i))) {
                    changes.add(i);
                }
                if (i >= oldItems.size() || oldItems.get(i) != newItems.get(i)) {
                    reordered = true;
                }
            }
            if (deletions.isEmpty() && insertions.isEmpty() && changes.isEmpty()
                    && !reordered && oldItems.size() == newItems.size()) {
                return null;
            }
            items = Collections.unmodifiableList(newItems);
            values = newValues;
            return new ChangeSet(toArray(deletions), toArray(insertions), toArray(changes));
        } finally {
            store.lock.unlock();
        }
    }

    private List<JsonObject> valuesOf(List<E> objects) {
        List<JsonObject> result = new ArrayList<>(objects.size());
        for (E object : objects) {
            result.add(query.model().toJson(object));
        }
        return result;
    }

    private static int[] toArray(List<Integer> list) {
        int[] array = new int[list.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = list.get(i);
        }
        return array;
    }

    private static final class Listener {
        final Object listener;
        final boolean ordered;
        final Looper looper;

        Listener(Object listener, boolean ordered, Looper looper) {
            this.listener = listener;
            this.ordered = ordered;
            this.looper = looper;
        }
    }

    private static final class ChangeSet implements OrderedCollectionChangeSet {
        private final int[] deletions;
        private final int[] insertions;
        private final int[] changes;

        ChangeSet(int[] deletions, int[] insertions, int[] changes) {
            this.deletions = deletions;
            this.insertions = insertions;
            this.changes = changes;
        }

        @Override
        public int[] getDeletions() {
            return deletions;
        }

        @Override
        public int[] getInsertions() {
            return insertions;
        }

        @Override
        public int[] getChanges() {
            return changes;
        }
    }
}
