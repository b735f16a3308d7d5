/*
 * Realm announcement row belonging to the component whose id is componentId, with a title, a body
 * and a post time.
 */
package com.zalviren.carbon.model.entity;

import com.zalviren.carbon.model.base.ListEntity;

public class Announcement extends ListEntity {

    private long componentId;
    private String title;
    private String body;
    private long postTime;

    public long getComponentId() {
        return componentId;
    }

    public String getTitle() {
        return title;
    }
}
