/*
 * Realm component of an event, linked to it by eventId, that also acts as a global search list
 * item.
 */
package com.zalviren.carbon.model.entity;

import com.zalviren.carbon.model.base.BaseEntity;
import com.zalviren.carbon.model.base.GlobalSearchItem;

import io.realm.Realm;

/**
 * typeId 2 agenda, 3 attendees, 4 announcements, 5 social accounts, 6 items, 11 map. A header row
 * in global search.
 */
public class Component extends BaseEntity implements GlobalSearchItem {

    private long eventId;
    private int typeId;
    private String name;
    private boolean isHidden;
    private int orderValue;

    public long getEventId() {
        return eventId;
    }

    public int getTypeId() {
        return typeId;
    }

    public String getName() {
        return name;
    }

    public int getOrderValue() {
        return orderValue;
    }

    /**
     * Returns the Event with id eventId from the given Realm, or null from findFirst if none
     * matches.
     */
    public Event getEvent(Realm realm) {
        return realm.where(Event.class).equalTo("id", eventId).findFirst();
    }

    @Override
    public int getListItemType() {
        return 1;
    }
}
