// Stand-in for Realm's RealmObjectChangeListener, run in memory because Realm's native library cannot load on the JVM.
package io.realm;

public interface RealmObjectChangeListener<T> {
    void onChange(T object, ObjectChangeSet changeSet);
}
