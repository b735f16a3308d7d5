/*
 * Realm event with a name, a start time and a location, whose timezone is kept in EventLocation.
 */
package com.zalviren.carbon.model.entity;

import com.zalviren.carbon.model.base.BaseEntity;

public class Event extends BaseEntity {

    private String name;
    private EventLocation eventLocation;
    private long startTime;

    public String getName() {
        return name;
    }

    public EventLocation getEventLocation() {
        return eventLocation;
    }
}
