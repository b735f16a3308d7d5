/*
 * An update event carrying one changed Session, read back through getObject.
 */
package com.zalviren.carbon.model.event;

import com.zalviren.carbon.model.entity.Session;

public class UpdateSessionEvent extends UpdateObjectEvent<Session> {

    public UpdateSessionEvent(Session object) {
        super(object);
    }
}
