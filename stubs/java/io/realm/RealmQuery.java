// Stand-in for Realm Java, because the real library (an Android-only native library plus a Gradle
// bytecode transformer) can't run on this JVM host.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

/**
 * Conditions on field values (by Java field name) and an optional sort, run over the stored
 * objects of one class.
 */
public class RealmQuery<E extends RealmObject> {
    private final RealmStore store;
    private final ModelClass model;
    private final List<Field> conditionFields = new ArrayList<>();
    private final List<Object> conditionValues = new ArrayList<>();
    private Field sortField;
    private Sort sortOrder;

    RealmQuery(RealmStore store, ModelClass model) {
        this.store = store;
        this.model = model;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return addCondition(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return addCondition(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return addCondition(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return addCondition(fieldName, value);
    }

    private RealmQuery<E> addCondition(String fieldName, Object value) {
        conditionFields.add(model.field(fieldName));
        conditionValues.add(value);
        return this;
    }

    public RealmQuery<E> sort(String fieldName, Sort order) {
        sortField = model.field(fieldName);
        sortOrder = order;
        return this;
    }

    /**
     * Live results: they re-run this query after each commit that changed data.
     */
    public RealmResults<E> findAll() {
        return new RealmResults<>(store, copy());
    }

    /**
     * The first match in sort order (or stored order), or null.
     */
    public E findFirst() {
        // Runs on any thread and does not check whether the Realm is still open; Realm Java throws
        // IllegalStateException when a query is run on a thread other than the one whose Realm
        // made it.
        List<E> found = run();
        return found.isEmpty() ? null : found.get(0);
    }

    RealmQuery<E> copy() {
        RealmQuery<E> copy = new RealmQuery<>(store, model);
        copy.conditionFields.addAll(conditionFields);
        copy.conditionValues.addAll(conditionValues);
        copy.sortField = sortField;
        copy.sortOrder = sortOrder;
        return copy;
    }

    RealmQuery<E> sorted(String fieldName, Sort order) {
        return copy().sort(fieldName, order);
    }

    ModelClass model() {
        return model;
    }

    @SuppressWarnings("unchecked")
    List<E> run() {
        List<E> found = new ArrayList<>();
        store.lock.lock();
        try {
            for (RealmObject object : store.objects(model)) {
                if (matches(object)) {
                    found.add((E) object);
                }
            }
            if (sortField != null) {
                final Field field = sortField;
                Comparator<E> comparator = new Comparator<E>() {
                    @Override
                    public int compare(E a, E b) {
                        return compareValues(model.get(field, a), model.get(field, b));
                    }
                };
                // Stable: equal values keep the stored order.
                Collections.sort(found, sortOrder == Sort.DESCENDING ? comparator.reversed() : comparator);
            }
        } finally {
            store.lock.unlock();
        }
        return found;
    }

    private boolean matches(RealmObject object) {
        for (int i = 0; i < conditionFields.size(); i++) {
            if (!valuesEqual(model.get(conditionFields.get(i), object), conditionValues.get(i))) {
                return false;
            }
        }
        return true;
    }

    private static boolean isIntegral(Object value) {
        return value instanceof Long || value instanceof Integer || value instanceof Short || value instanceof Byte;
    }

    private static boolean valuesEqual(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            if (isIntegral(a) && isIntegral(b)) {
                return ((Number) a).longValue() == ((Number) b).longValue();
            }
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue()) == 0;
        }
        return Objects.equals(a, b);
    }

    /**
     * Null first; numbers by value; otherwise natural order (false before true).
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compareValues(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof Number && b instanceof Number && a.getClass() != b.getClass()) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return ((Comparable) a).compareTo(b);
    }
}
