/*
 * Realm entity base whose list row type is read from a stored field rather than fixed.
 */
package com.zalviren.carbon.model.base;

public abstract class ListEntity extends BaseEntity implements GlobalSearchItem {

    protected int listItemType;

    @Override
    public int getListItemType() {
        return listItemType;
    }
}
