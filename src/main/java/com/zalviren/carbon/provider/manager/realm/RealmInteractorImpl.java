package com.zalviren.carbon.provider.manager.realm;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;
import io.reactivex.functions.Function;
import io.realm.Realm;
import io.realm.RealmObject;

/**
 * Realm chores shared by the app: detached copies, one-shot writes and null-safe cleanup.
 */
public class RealmInteractorImpl {

    public static <T> List<T> copyArrayListProperties(Realm realm, List<T> list) {
        return new ArrayList<>(realm.copyFromRealm(list));
    }

    /**
     * On subscribe opens a Realm, runs the query function with it and emits detached copies of
     * its result; the Realm is closed afterwards.
     */
    public static <T> Single<List<T>> getCopyOfRealmNeededList(Function<Realm, Single<? extends List<T>>> function) {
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
