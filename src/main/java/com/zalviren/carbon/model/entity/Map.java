/*
 * Realm map record with a name, tied to a component through componentId.
 */
package com.zalviren.carbon.model.entity;

import com.zalviren.carbon.model.base.BaseEntity;

public class Map extends BaseEntity {

    private long componentId;
    private String name;

    public long getComponentId() {
        return componentId;
    }

    public String getName() {
        return name;
    }
}
