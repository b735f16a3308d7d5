/*
 * Realm attendee that links a user, badges and a connection to a component by id.
 */
package com.zalviren.carbon.model.entity;

import com.zalviren.carbon.model.base.ListEntity;

import io.realm.Realm;
import io.realm.RealmList;

public class Attendee extends ListEntity {

    private long componentId;
    private User user;
    private RealmList<Badge> badges;
    private Connection connection;

    public long getComponentId() {
        return componentId;
    }

    public User getUser() {
        return user;
    }

    public RealmList<Badge> getBadges() {
        return badges;
    }

    public Connection getConnection() {
        return connection;
    }

    public void setConnection(Connection connection) {
        this.connection = connection;
    }

    /**
     * Looks up the Component whose id equals componentId in the given Realm; findFirst returns
     * null when no such row exists, so callers must check the result.
     */
    public Component getComponent(Realm realm) {
        return realm.where(Component.class).equalTo("id", componentId).findFirst();
    }
}
