// Stand-in for Realm's RealmQuery: the served Realm 10.x lacks findAllSorted and needs native
// libraries a JVM can't load, so io.realm is replaced by an in-memory store for the process.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Conditions are kept until a find method runs; results are new lists (snapshots, not live
 * results), in insertion order unless sorted. Fields are read by reflection.
 */
public class RealmQuery<E extends RealmObject> {

    private final Class<E> clazz;
    private final List<Field> fields = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    RealmQuery(Class<E> clazz) {
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, int value) {
        fields.add(field(fieldName));
        values.add(value);
        return this;
    }

    public E findFirst() {
        List<E> results = findAll();
        return results.isEmpty() ? null : results.get(0);
    }

    public List<E> findAll() {
        List<E> results = new ArrayList<>();
        synchronized (Realm.STORE) {
            for (Object row : Realm.rows(clazz)) {
                boolean match = true;
                for (int i = 0; i < fields.size() && match; i++) {
                    // Integer.equals is false against a long or String field, so such a condition
                    // matches nothing here; Realm matches int against long fields and rejects
                    // other types.
                    match = values.get(i).equals(Realm.read(fields.get(i), row));
                }
                if (match) {
                    results.add(clazz.cast(row));
                }
            }
        }
        return results;
    }

    public List<E> findAllSorted(String fieldName, final Sort sort) {
        final Field field = field(fieldName);
        List<E> results = findAll();
        Collections.sort(results, new Comparator<E>() {
            @Override
            @SuppressWarnings("unchecked")
            public int compare(E a, E b) {
                Comparable<Object> x = (Comparable<Object>) Realm.read(field, a);
                Object y = Realm.read(field, b);
                int result = x == null ? (y == null ? 0 : -1) : (y == null ? 1 : x.compareTo(y));
                return sort == Sort.DESCENDING ? -result : result;
            }
        });
        return results;
    }

    private Field field(String name) {
        try {
            Field field = clazz.getDeclaredField(name);
            field.setAccessible(true);
            return field;
        } catch (NoSuchFieldException e) {
            throw new IllegalArgumentException("Field '" + name + "' does not exist in " + clazz.getName());
        }
    }
}
