/*
 * Realm social account entry of a component, holding only a detail string beyond its componentId.
 */
package com.zalviren.carbon.model.entity;

import com.zalviren.carbon.model.base.ListEntity;

public class SocialAccount extends ListEntity {

    private long componentId;
    private String detail;

    public long getComponentId() {
        return componentId;
    }

    public String getDetail() {
        return detail;
    }
}
