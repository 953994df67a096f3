// Stand-in for Realm's RealmObject: the served Realm 10.x lacks findAllSorted and needs native
// libraries a JVM can't load, so io.realm is replaced by an in-memory store for the process.
package io.realm;

/**
 * Base class of the objects kept in the in-memory Realm stand-in. It adds nothing: the store keeps
 * the objects themselves.
 */
public abstract class RealmObject {
}
