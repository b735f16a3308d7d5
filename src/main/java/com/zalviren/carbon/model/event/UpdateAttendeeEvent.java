/*
 * An update event carrying one changed Attendee, read back through getObject.
 */
package com.zalviren.carbon.model.event;

import com.zalviren.carbon.model.entity.Attendee;

public class UpdateAttendeeEvent extends UpdateObjectEvent<Attendee> {

    public UpdateAttendeeEvent(Attendee object) {
        super(object);
    }
}
