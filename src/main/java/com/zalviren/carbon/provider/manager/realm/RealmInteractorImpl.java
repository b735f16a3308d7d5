/*
 * Small Realm helpers: copying results out of Realm, running a query in a Realm opened per
 * subscription, writing one object in its own short-lived Realm, and closing Realms that may be
 * null or already closed.
 */
package com.zalviren.carbon.provider.manager.realm;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;
import io.reactivex.functions.Function;
import io.realm.Realm;
import io.realm.RealmObject;

public class RealmInteractorImpl {

    public static <T> List<T> copyArrayListProperties(Realm realm, List<T> list) {
        return new ArrayList<>(realm.copyFromRealm(list));
    }

    public static <T> Single<List<T>> getCopyOfRealmNeededList(Function<Realm, Single<? extends List<T>>> function) {
        // Single.using opens the Realm on subscribe and closes it when the Single ends or is
        // disposed; the copy is made upstream of that, so subscribers get unmanaged objects.
        return Single.using(Realm::getDefaultInstance,
                realm -> function.apply(realm).map(list -> copyArrayListProperties(realm, list)),
                RealmInteractorImpl::closeRealmInstance);
    }

    public static void copyToRealmOrUpdateSync(RealmObject object) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> r.copyToRealmOrUpdate(object));
        }
    }

    public static void removeAllChangeListeners(RealmObject object) {
        if (object != null) {
            RealmObject.removeAllChangeListeners(object);
        }
    }

    public static void closeRealmInstance(Realm realm) {
        if (realm != null && !realm.isClosed()) {
            realm.close();
        }
    }
}
