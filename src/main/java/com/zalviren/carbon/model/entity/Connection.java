/*
 * Realm link to another user with an int status; the two constants give the codes for connected
 * and incoming.
 */
package com.zalviren.carbon.model.entity;

import com.zalviren.carbon.model.base.ListEntity;

public class Connection extends ListEntity {

    public static final int STATUS_CONNECTED = 1;
    public static final int STATUS_INCOMING = 2;

    private User user;
    private int status;

    public User getUser() {
        return user;
    }

    public int getStatus() {
        return status;
    }
}
