/*
 * Realm record of one account entry, holding a type id, a name and a detail string, exposed
 * through getters only.
 */
package com.zalviren.carbon.model.entity;

import com.zalviren.carbon.model.base.BaseEntity;

public class Account extends BaseEntity {

    private int typeId;
    private String detail;
    private String name;

    public int getTypeId() {
        return typeId;
    }

    public String getDetail() {
        return detail;
    }

    public String getName() {
        return name;
    }
}
