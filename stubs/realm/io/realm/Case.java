// Stand-in for Realm's Case, run in memory because Realm's native library cannot load on the JVM.
package io.realm;

public enum Case {
    INSENSITIVE
}
