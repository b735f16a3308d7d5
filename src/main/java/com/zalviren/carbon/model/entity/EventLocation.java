/*
 * Realm location record of an event, holding only a timezone string.
 */
package com.zalviren.carbon.model.entity;

import com.zalviren.carbon.model.base.BaseEntity;

public class EventLocation extends BaseEntity {

    private String timezone;

    public String getTimezone() {
        return timezone;
    }
}
