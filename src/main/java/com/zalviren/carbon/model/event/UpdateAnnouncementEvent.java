/*
 * An update event carrying one changed Announcement, which subscribers read back through
 * getObject.
 */
package com.zalviren.carbon.model.event;

import com.zalviren.carbon.model.entity.Announcement;

public class UpdateAnnouncementEvent extends UpdateObjectEvent<Announcement> {

    public UpdateAnnouncementEvent(Announcement object) {
        super(object);
    }
}
