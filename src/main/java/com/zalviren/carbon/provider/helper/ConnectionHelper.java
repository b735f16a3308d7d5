/*
 * Builds a Badge from an event's id and name, and finds the first stored Connection whose user has
 * the given id, or null when there is none.
 */
package com.zalviren.carbon.provider.helper;

import com.zalviren.carbon.model.entity.*;

import io.realm.Realm;

public class ConnectionHelper {

	public static Badge createBadgeFromEvent(Event event) {
		Badge badge = new Badge();
		badge.setId(event.getId());
		badge.setName(event.getName());
		return badge;
	}

	public static Connection getConnectionByUserId(Realm realm, long userId) {
		return realm.where(Connection.class).equalTo("user.id", userId).findFirst();
	}
}
