/*
 * Reading the current user prefers the Realm row with the same id, which may be newer than the
 * in-memory object, and returns a detached copy. Setting the user writes it to Realm at once.
 * clear drops only the in-memory user and leaves the Realm row in place. All three methods are
 * synchronized on the class.
 */
package com.zalviren.carbon.provider.manager.session;

import com.zalviren.carbon.model.entity.User;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;

import io.realm.Realm;

/**
 * Holds the signed-in user in memory and in Realm; hands out detached copies.
 */
public class SessionManager {

    private static User currentUser;

    public static synchronized User getCurrentUser() {
        if (currentUser == null) {
            return null;
        }
        try (Realm realm = Realm.getDefaultInstance()) {
            User stored = realm.where(User.class).equalTo("id", currentUser.getId()).findFirst();
            return realm.copyFromRealm(stored != null ? stored : currentUser);
        }
    }

    public static synchronized void setCurrentUser(User user) {
        currentUser = user;
        RealmInteractorImpl.copyToRealmOrUpdateSync(user);
    }

    public static synchronized void clear() {
        currentUser = null;
    }
}
