/*
 * Realm post record whose only field of its own is an attendee id.
 */
package com.zalviren.carbon.model.entity;

import com.zalviren.carbon.model.base.BaseEntity;

public class Post extends BaseEntity {

    private long attendeeId;
}
