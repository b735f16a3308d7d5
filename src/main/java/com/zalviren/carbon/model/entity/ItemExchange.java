package com.zalviren.carbon.model.entity;

import com.zalviren.carbon.model.base.BaseEntity;

/**
 * The user's rating of the item with the same id.
 */
public class ItemExchange extends BaseEntity {

    private float rating;
}
