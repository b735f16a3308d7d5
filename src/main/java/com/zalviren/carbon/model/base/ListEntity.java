package com.zalviren.carbon.model.base;

/**
 * Entity shown as a list row; listItemType 1 marks a header row.
 */
public abstract class ListEntity extends BaseEntity implements GlobalSearchItem {

    protected int listItemType;

    @Override
    public int getListItemType() {
        return listItemType;
    }
}
