/*
 * Realm session with a start and end time, a name, an overview and a list of tracks, tied to a
 * component by componentId.
 */
package com.zalviren.carbon.model.entity;

import com.zalviren.carbon.model.base.ListEntity;

import io.realm.RealmList;

public class Session extends ListEntity {

    private long componentId;
    private String name;
    private String overview;
    private long startTime;
    private long endTime;
    private RealmList<Track> tracks;

    public long getComponentId() {
        return componentId;
    }

    public String getName() {
        return name;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    /**
     * Returns the field itself, not a copy.
     */
    public RealmList<Track> getTracks() {
        return tracks;
    }
}
