package com.zalviren.carbon.model.entity;

import com.zalviren.carbon.model.base.BaseEntity;

public class EventLocation extends BaseEntity {

    private String name;
    private String timezone;

    public String getName() {
        return name;
    }

    public String getTimezone() {
        return timezone;
    }
}
