/*
 * Realm record holding only a float rating alongside its inherited id.
 */
package com.zalviren.carbon.model.entity;

import com.zalviren.carbon.model.base.BaseEntity;

public class ItemExchange extends BaseEntity {

    private float rating;
}
