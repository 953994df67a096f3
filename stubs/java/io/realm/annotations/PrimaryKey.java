// Stand-in for Realm's @PrimaryKey: the served Realm 10.x lacks findAllSorted and needs native
// libraries a JVM can't load, so io.realm is replaced by an in-memory store for the process.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the field that Realm.copyToRealmOrUpdate matches on. Kept at run time because the store
 * finds it by reflection.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
