// Stand-in for Realm's RealmList, run in memory because Realm's native library cannot load on the JVM.
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {
}
