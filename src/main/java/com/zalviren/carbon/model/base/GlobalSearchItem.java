package com.zalviren.carbon.model.base;

/**
 * A row of the global search list; type 1 is a header row.
 */
public interface GlobalSearchItem {
    int getListItemType();
}
