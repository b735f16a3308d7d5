/*
 * Filter popup entry that also records its componentId, which, unlike on Badge, can be set.
 */
package com.zalviren.carbon.model.entity;

public class Track extends FilterPopupItem {

    private long componentId;

    public long getComponentId() {
        return componentId;
    }

    public void setComponentId(long componentId) {
        this.componentId = componentId;
    }
}
