/*
 * Realm item row belonging to a component by componentId, with a name, info, an overview and an
 * orderValue exposed to callers.
 */
package com.zalviren.carbon.model.entity;

import com.zalviren.carbon.model.base.ListEntity;

public class Item extends ListEntity {

    private long componentId;
    private String name;
    private String info;
    private String overview;
    private int orderValue;

    public long getComponentId() {
        return componentId;
    }

    public String getName() {
        return name;
    }

    public int getOrderValue() {
        return orderValue;
    }
}
