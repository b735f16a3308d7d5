/*
 * Finds the stored Event with the given id as a managed object, or null when absent.
 */
package com.zalviren.carbon.provider.helper;

import com.zalviren.carbon.model.entity.Event;

import io.realm.Realm;

public class EventHelper {

	public static Event getEventFromRealm(Realm realm, long eventId) { return realm.where(Event.class).equalTo("id", eventId).findFirst(); }
}
