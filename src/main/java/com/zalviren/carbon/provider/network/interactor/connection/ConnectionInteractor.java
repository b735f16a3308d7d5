/*
 * Connection requests whose results are also written to Realm. The writes run inside the Rx chain,
 * so they happen on the io scheduler before the caller sees success, and a failed request writes
 * nothing.
 */
package com.zalviren.carbon.provider.network.interactor.connection;

import com.zalviren.carbon.model.entity.*;
import com.zalviren.carbon.provider.network.api.Api;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Single;

public class ConnectionInteractor {

    public Single<Connection> addConnection(long userId) {
        return Api.get().connect(userId).map(connection -> {
            store(userId, connection);
            return connection;
        }).compose(Api.single());
    }

    public Completable removeConnection(long userId) {
        // andThen makes the local removal wait until the server confirms the disconnect.
        return Api.get().disconnect(userId).andThen(Completable.fromAction(() -> store(userId, null)))
                .compose(Api.completable());
    }

    public Single<ArrayList<Connection>> loadConnections() {
        return Api.get().connections().map(list -> replace(list, 1)).compose(Api.single());
    }

    public Single<ArrayList<Connection>> loadIncomingConnections() {
        return Api.get().incoming().map(list -> replace(list, 2)).compose(Api.single());
    }

    public Completable exportConnections(String email) {
        return Api.get().export(Api.body("email", email)).compose(Api.completable());
    }

    // The user's connection (null = none), also on the user's attendee rows.
    private static void store(long userId, Connection connection) {
        // Deletes every stored connection of the user before inserting the new one, so at most the
        // one passed remains. Attendee rows are copied out, changed and written back in the same
        // transaction.
        Api.write(r -> {
            r.where(Connection.class).equalTo("user.id", userId).findAll().deleteAllFromRealm();
            if (connection != null) {
                r.copyToRealmOrUpdate(connection);
            }
            List<Attendee> attendees = r.copyFromRealm(r.where(Attendee.class).equalTo("user.id", userId).findAll());
            for (Attendee attendee : attendees) {
                attendee.setConnection(connection);
            }
            r.copyToRealmOrUpdate(attendees);
        });
    }

    private static ArrayList<Connection> replace(ArrayList<Connection> list, int status) {
        Api.write(r -> {
            // Clearing that status first drops the rows the server no longer lists; the same list
            // is returned, not Realm copies.
            r.where(Connection.class).equalTo("status", status).findAll().deleteAllFromRealm();
            r.copyToRealmOrUpdate(list);
        });
        return list;
    }
}
