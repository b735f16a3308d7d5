// Stand-in for Realm's RealmResults, run in memory because Realm's native library cannot load on the JVM.
package io.realm;

import java.util.ArrayList;

public class RealmResults<E> extends ArrayList<E> {

    private final Realm realm;

    RealmResults(Realm realm) {
        this.realm = realm;
    }

    public void deleteAllFromRealm() {
        for (E e : this) {
            realm.remove(e);
        }
        clear();
    }
}
