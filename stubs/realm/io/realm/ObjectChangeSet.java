// Stand-in for Realm's ObjectChangeSet, run in memory because Realm's native library cannot load on the JVM.
package io.realm;

public interface ObjectChangeSet {
    boolean isDeleted();
}
