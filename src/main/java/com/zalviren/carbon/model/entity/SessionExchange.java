package com.zalviren.carbon.model.entity;

import com.zalviren.carbon.model.base.BaseEntity;

/**
 * The user's state for the session of the same id.
 */
public class SessionExchange extends BaseEntity {

    private boolean isAttending;
    private float rating;

    public boolean isAttending() {
        return isAttending;
    }

    public void setAttending(boolean attending) {
        isAttending = attending;
    }
}
