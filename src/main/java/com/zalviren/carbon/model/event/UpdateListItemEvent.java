/*
 * An update event carrying one changed list Item, read back through getObject.
 */
package com.zalviren.carbon.model.event;

import com.zalviren.carbon.model.entity.Item;

public class UpdateListItemEvent extends UpdateObjectEvent<Item> {

    public UpdateListItemEvent(Item object) {
        super(object);
    }
}
