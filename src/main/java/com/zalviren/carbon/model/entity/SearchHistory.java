package com.zalviren.carbon.model.entity;

import com.zalviren.carbon.model.base.BaseEntity;

import java.util.Objects;

/**
 * The id follows from event and query, so a repeated query only renews its date.
 */
public class SearchHistory extends BaseEntity {

    private long eventId;
    private String query;
    private long searchDate;

    public long getEventId() {
        return eventId;
    }

    public void setEventId(long eventId) {
        this.eventId = eventId;
        id = Objects.hash(eventId, query);
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
        id = Objects.hash(eventId, query);
    }

    public void setSearchDate(long searchDate) {
        this.searchDate = searchDate;
    }
}
