// Stand-in for Realm: the served Realm 10.x lacks findAllSorted and needs native libraries a JVM
// can't load; an in-memory store for the process with only the members the app calls.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.realm.annotations.PrimaryKey;

/**
 * Every instance works on one static store per process, a list of objects per class in the order
 * they were added (stored as they are, not copied), accessed under the STORE lock. As in Realm,
 * writes must happen between beginTransaction and commitTransaction.
 */
public class Realm {

    static final Map<Class<?>, List<Object>> STORE = new HashMap<>();

    private boolean inTransaction;

    public static Realm getDefaultInstance() {
        // Realm caches one instance per thread; here each call is new with its own transaction
        // flag, so a transaction begun on one instance does not cover writes through another.
        return new Realm();
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz);
    }

    public void beginTransaction() {
        inTransaction = true;
    }

    public void commitTransaction() {
        inTransaction = false;
    }

    public <E extends RealmObject> E copyToRealm(E object) {
        checkInTransaction();
        synchronized (STORE) {
            // Realm rejects a duplicate primary key here; this stub simply appends it.
            rows(object.getClass()).add(object);
        }
        return object;
    }

    /**
     * Replaces the stored object whose @PrimaryKey field holds an equal value, else adds the object.
     * A class without a @PrimaryKey field is refused, as Realm does.
     */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        checkInTransaction();
        Field key = null;
        for (Field field : object.getClass().getDeclaredFields()) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                key = field;
            }
        }
        if (key == null) {
            throw new IllegalArgumentException(object.getClass().getName() + " has no @PrimaryKey field");
        }
        key.setAccessible(true);
        Object value = read(key, object);
        synchronized (STORE) {
            List<Object> rows = rows(object.getClass());
            for (int i = 0; i < rows.size(); i++) {
                Object stored = read(key, rows.get(i));
                if (value == null ? stored == null : value.equals(stored)) {
                    rows.set(i, object);
                    return object;
                }
            }
            rows.add(object);
        }
        return object;
    }

    /** Empties the whole store; tests call it to start clean. */
    public void deleteAll() {
        synchronized (STORE) {
            // Realm throws if deleteAll runs outside a write transaction; this stub does not
            // check.
            STORE.clear();
        }
    }

    /** Nothing to release: the store is shared by every instance for the life of the process. */
    public void close() {
    }

    private void checkInTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    /** Callers hold the STORE lock. */
    static List<Object> rows(Class<?> clazz) {
        List<Object> rows = STORE.get(clazz);
        if (rows == null) {
            rows = new ArrayList<>();
            STORE.put(clazz, rows);
        }
        return rows;
    }

    static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
