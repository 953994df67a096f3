// Stand-in for Realm's Sort: the served Realm 10.x lacks findAllSorted and needs native libraries
// a JVM can't load, so io.realm is replaced by an in-memory store for the process.
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
